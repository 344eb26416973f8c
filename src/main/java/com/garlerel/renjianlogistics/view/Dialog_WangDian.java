/*
 * Lets the user pick a province, city, district or street for Act_kuaipin_wangdian from the Zone
 * rows whose ParentID matches a given ID, listed alphabetically with a letter side bar. On first
 * show, onCreate titles the dialog by selectID, queries SQLite, gives each row a sort letter,
 * sorts the list and attaches ChoiceAddAdapter. A side-bar letter scrolls to its first row. A
 * click stores that row's ID and name in the activity fields for the current level, calls
 * refreshPriorityUI and dismisses. selectID and parrntID have to be set before show(), since
 * onCreate uses them.
 */
package com.garlerel.renjianlogistics.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_kuaipin_wangdian;
import com.garlerel.renjianlogistics.bean.SortModel;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dialog_WangDian extends Dialog {
	private TextView txt_null;
	/**
	 * Kept as the concrete activity type because a click assigns the selection directly to its
	 * public fields.
	 */
	private Act_kuaipin_wangdian context;
	private PriorityListener listener;
	private TextView letterTV;
	private ListView HospitalLV;
	private SideBar letterSB;
	private ChoiceAddAdapter adapter;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;

	SQLiteHelper helper;
	private TextView titleTV;
	/**
	 * Chosen level: 0 province, 1 city, 2 district, 3 street. It drives the title and the target
	 * fields of a click.
	 */
	private int selectID;
	/**
	 * Parent zone ID whose children fill the list.
	 */
	private String parrntID;
	public void setSelectID(int selectID) {
		this.selectID = selectID;
	}

	public Dialog_WangDian(Context context, int theme, PriorityListener listener) {
		super(context, theme);
		// Passing any context that is not this activity makes the cast throw ClassCastException.
		this.context = (Act_kuaipin_wangdian) context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.dialog_chose);
		helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
		init();
		// Values outside 0 to 3 keep whatever title the layout defines.
		if (selectID == 0)
			titleTV.setText("请选择省份");
		else if (selectID == 1) {
			titleTV.setText("请选择城市");
		} else if (selectID == 2) {
			titleTV.setText("请选择区县");
		} else if (selectID == 3) {
			titleTV.setText("请选择街道");
		}
		initListView();

	}

	private void init() {
		titleTV = (TextView) findViewById(R.id.title);
		HospitalLV = (ListView) findViewById(R.id.chose_list);
		letterTV = (TextView) findViewById(R.id.letter_show);
		letterSB = (SideBar) findViewById(R.id.letter_sidrbar);

	}

	private void initListView() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		letterSB.setTextView(letterTV);
		SortModel bean;
		List<SortModel> mSortList = new ArrayList<SortModel>();
		// Each single quote is doubled so the ID stays one SQL string literal, e.g. x'y becomes
		// 'x''y'.
		String sql_select_mainPos = "select Name,ID from Zone where ParentID='"
				+ String.valueOf(parrntID).replace("'", "''") + "' ";
		Cursor c = helper.queryTheCursor(sql_select_mainPos);
		// With a null cursor nothing is added, and the list shows zero rows.
		if (c != null) {
			while (c.moveToNext()) {
				bean = new SortModel();
				bean.setName(c.getString(0));
				bean.ID = c.getString(1);
				String pinyin = characterParser.getSelling(bean.getName());
				// The first character of getSelling's output, uppercased, becomes the sort letter,
				// e.g. "s..." gives "S". Anything outside A to Z is grouped under "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				if (sortString.matches("[A-Z]")) {
					bean.setSortLetters(sortString.toUpperCase());
				} else {
					bean.setSortLetters("#");
				}
				mSortList.add(bean);
			}
			c.close();
		}

		SourceDateList = mSortList;
		letterSB.setOnTouchingLetterChangedListener(new TouchingLetterChange());
		HospitalLV.setOnItemClickListener(new ItemClick());
		// Sorting happens before the adapter is bound, so equal letters are adjacent and each
		// group gets one header.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new ChoiceAddAdapter();
		HospitalLV.setAdapter(adapter);
	}

	private class TouchingLetterChange implements SideBar.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// The char code of the touched letter is the section, e.g. "A" is 65. A return of -1
			// means that letter has no rows, and the selection is left unchanged.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				HospitalLV.setSelection(position);
			}

		}
	}

	class ChoiceAddAdapter extends BaseAdapter implements SectionIndexer {

		@Override
		public int getCount() {
			return SourceDateList == null ? 0 : SourceDateList.size();
		}

		@Override
		public SortModel getItem(int position) {
			return SourceDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final SortModel data = SourceDateList.get(position);
			ViewCache cache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_choice, null);
				cache = new ViewCache();
				cache.text = (TextView) convertView.findViewById(R.id.name);
				cache.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}

			// Show the letter header only on the first item of each section
			int section = getSectionForPosition(position);
			// Example: with letters A, A, C, position 1 is section 65, whose first position is 0,
			// so only position 0 shows the "A" header.
			if (position == getPositionForSection(section)) {
				cache.tvLetter.setVisibility(View.VISIBLE);
				cache.tvLetter.setText(data.getSortLetters());
			} else {
				cache.tvLetter.setVisibility(View.GONE);
			}
			cache.text.setText(data.getName());
			return convertView;
		}

		private class ViewCache {
			private TextView text;
			TextView tvLetter;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// Returns the index of the first row whose sort letter matches the char code, or -1
			// when no row does.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = SourceDateList.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}

			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Uses the char code of the sort letter, so it pairs with getPositionForSection.
			return SourceDateList.get(position).getSortLetters().charAt(0);
		}

		private String getAlpha(String str) {
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}

		}
	}

	/**
	 * Backing list for the adapter. It stays null until initListView, and getCount reports 0 in
	 * that case.
	 */
	private List<SortModel> SourceDateList;

	private class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (selectID == 0) {
				context.shengID = Dialog_WangDian.this.adapter.getItem(position).ID;
				context.shengName = Dialog_WangDian.this.adapter.getItem(position).getName();
			}else if (selectID == 1) {
				context.shiID = Dialog_WangDian.this.adapter.getItem(position).ID;
				context.shiName = Dialog_WangDian.this.adapter.getItem(position).getName();
			}else if (selectID == 2) {
				context.quxianID = Dialog_WangDian.this.adapter.getItem(position).ID;
				context.quxianName = Dialog_WangDian.this.adapter.getItem(position).getName();
			}else if (selectID == 3) {
				context.streetID = Dialog_WangDian.this.adapter.getItem(position).ID;
				context.streetName = Dialog_WangDian.this.adapter.getItem(position).getName();
			}
			// Notifies the listener only after the activity fields are updated, so it sees the new
			// values. It is called on every click, even for a selectID outside 0 to 3.
			listener.refreshPriorityUI();
			dismiss();
		}

	}

	public interface PriorityListener {
		public void refreshPriorityUI();
	}

	public void setParrntID(String parrntID) {
		this.parrntID = parrntID;
	}
}
