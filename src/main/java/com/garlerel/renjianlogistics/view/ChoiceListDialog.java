/*
 * Lists the rows from query() as name and ID items in pinyin order, with a letter side bar for
 * jumping. It hands the tapped item to choose() and then closes. Subclasses may override query()
 * to list other rows; the default lists the zones under parrntID. setSelectID and setParrntID must
 * be called before the dialog is first shown, because onCreate reads them only once.
 */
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
 * 选择框（Dialog_AddContact、Dialog_Choice、Dialog_GoodsChoice、Dialog_GoodsChoise_Up 共用）：
 * 列出 query() 查到的名称和ID，按拼音排序，右侧按首字母定位；点选一行交给子类的 choose() 写入拥有者。
 * 默认列出 parrntID 下的省市区街道（selectID 0 省，1 市，2 区县，3 街道）。
 */
public abstract class ChoiceListDialog extends Dialog {
	/**
	 * Indexed by selectID. Other values leave the layout's own title unchanged.
	 */
	private static final String[] TITLES = { "请选择省份", "请选择城市", "请选择区县", "请选择街道" };
	SQLiteHelper helper;
	/**
	 * -1 means no title is taken from TITLES.
	 */
	int selectID = -1;
	private String parrntID;
	private ListView listView;
	private SortAdapter adapter;

	public ChoiceListDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setSelectID(int selectID) {
		this.selectID = selectID;
	}

	public void setParrntID(String parrntID) {
		this.parrntID = parrntID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dialog_chose);
		// Opened before query() runs, because the default query uses it.
		helper = SQLiteHelper.getInstance(getContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		if (selectID >= 0 && selectID < TITLES.length) {
			((TextView) findViewById(R.id.title)).setText(TITLES[selectID]);
		}
		List<SortModel> list = new ArrayList<SortModel>();
		CharacterParser characterParser = CharacterParser.getInstance();
		Cursor c = query();
		if (c != null) {
			while (c.moveToNext()) {
				SortModel bean = new SortModel();
				bean.setName(c.getString(0));
				bean.ID = c.getString(1);
				// Example: a name whose pinyin starts with b gets B. A name starting with a digit
				// fails the A-Z match and gets #.
				String sortString = characterParser.getSelling(bean.getName()).substring(0, 1).toUpperCase();
				bean.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
				list.add(bean);
			}
			// Closed after all rows are read. A null cursor leaves the list empty.
			c.close();
		}
		// Sorted with PinyinComparator before the list is handed to the adapter.
		Collections.sort(list, new PinyinComparator());
		adapter = new SortAdapter(getContext(), list);
		listView = (ListView) findViewById(R.id.chose_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// choose runs before dismiss, so the subclass receives the item while the dialog
				// is still showing.
				choose(adapter.getItem(position));
				dismiss();
			}
		});
		SideBar letterSB = (SideBar) findViewById(R.id.letter_sidrbar);
		letterSB.setTextView((TextView) findViewById(R.id.letter_show));
		letterSB.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no item starts with that letter, and the list then stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	/** 要列出的行：第0列名称，第1列ID */
	Cursor query() {
		// String.valueOf turns an unset parrntID into the text null, which matches only rows whose
		// ParentID holds that text.
		return helper.queryTheCursor("select Name,ID from Zone where ParentID=?", String.valueOf(parrntID));
	}

	/** 写入拥有者并回调 */
	abstract void choose(SortModel item);
}
