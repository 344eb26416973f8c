package com.garlerel.renjianlogistics.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.SortAdapter;
import com.garlerel.renjianlogistics.bean.SortModel;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picker dialog that lists Zone rows under one parent ID, sorted by pinyin and indexed by first
 * letter. The chosen row is written back into the owning activity (Act_kuaipin_wangdian, or the
 * owner of a subclass) through its public fields of the same names (shengID, shengName, ...).
 */
public class Dialog_WangDian extends Dialog {
	private TextView txt_null;
	private Context context;
	private PriorityListener listener;
	private TextView letterTV;
	private ListView HospitalLV;
	private SideBar letterSB;
	private SortAdapter adapter;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;

	SQLiteHelper helper;
	private TextView titleTV;
	private int selectID;
	private String parrntID;
	public void setSelectID(int selectID) {
		this.selectID = selectID;
	}

	public Dialog_WangDian(Context context, int theme, PriorityListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.dialog_chose);
		helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
		init();
		// selectID sets the level: 0 province, 1 city, 2 district, 3 street. Any other value
		// leaves the layout's own title.
		if (selectID == 0)
			titleTV.setText("请选择省份");
		else if (selectID == 1) {
			titleTV.setText("请选择城市");
		} else if (selectID == 2) {
			titleTV.setText("请选择区县");
		} else if (selectID == 3) {
			titleTV.setText("请选择街道");
		}
		// selectID and parrntID are read during onCreate, so both setters must be called before
		// the dialog is first shown.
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
		Cursor c = query();
		if (c != null) {
			while (c.moveToNext()) {
				bean = new SortModel();
				bean.setName(c.getString(0));
				bean.ID = c.getString(1);
				String pinyin = characterParser.getSelling(bean.getName());
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// Names whose pinyin does not start with a Latin letter are grouped under "#".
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
		// Sort before the adapter is built, because section headers assume each letter's rows sit
		// next to each other.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(context, SourceDateList);
		HospitalLV.setAdapter(adapter);
	}

	private class TouchingLetterChange implements SideBar.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// The letter's char code is the section index, so "C" gives 67. A result of -1 means
			// no row has that letter, and the list does not move.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				HospitalLV.setSelection(position);
			}

		}
	}

	private List<SortModel> SourceDateList;

	private class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			choose(adapter.getItem(position));
			dismiss();
		}

	}

	/** Rows to list: name in column 0, ID in column 1. */
	Cursor query() {
		// Single quotes are doubled so the ID stays inside the SQL string literal. A null parrntID
		// becomes the text "null".
		String sql_select_mainPos = "select Name,ID from Zone where ParentID='"
				+ String.valueOf(parrntID).replace("'", "''") + "' ";
		return helper.queryTheCursor(sql_select_mainPos);
	}

	/**
	 * The ID and name are stored on the owner before the callback, so refreshPriorityUI sees the
	 * new choice.
	 */
	void choose(SortModel item) {
		String[] level = { "sheng", "shi", "quxian", "street" };
		if (selectID >= 0 && selectID < level.length) {
			setOwnerField(level[selectID] + "ID", item.ID);
			setOwnerField(level[selectID] + "Name", item.getName());
		}
		listener.refreshPriorityUI();
	}

	/** Sets the owner's public field; an owner without it takes the choice through its listener. */
	void setOwnerField(String name, Object value) {
		try {
			context.getClass().getField(name).set(context, value);
		} catch (NoSuchFieldException e) {
			// not kept by this owner
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public interface PriorityListener {
		public void refreshPriorityUI();
	}

	public void setParrntID(String parrntID) {
		this.parrntID = parrntID;
	}
}
