/*
 * Searches the local PortInfo table for ports. The query builds SortModel rows with a sort letter
 * taken from the pinyin, sorts them with PinyinComparator and hands them to a fresh SortAdapter.
 * Each text change runs the query again and replaces the adapter. The side bar jumps to a letter's
 * first row, and tapping a row returns the port as an activity result.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.SortAdapter;
import com.garlerel.renjianlogistics.bean.SortModel;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.view.PinyinComparator;
import com.garlerel.renjianlogistics.view.SideBar;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 港口搜索：本地 PortInfo 表，按港口名或拼音(pingying)查找；选中后以 resultCode 20 返回 portName、portID
 */
public class Act_PortSearch extends BaseActivity {

	private SortAdapter adapter;
	private ListView sortListView;
	private SQLiteHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dcsearch);
		initTitleBar("选择港口");
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);

		// The listener is set before sortListView and adapter are assigned; it runs only on touch,
		// by which time onCreate has set both.
		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The touched letter's char code is the section index; -1 means no port starts
				// with that letter, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel port = (SortModel) adapter.getItem(position);
				Intent data = new Intent();
				data.putExtra("portName", port.getName());
				data.putExtra("portID", port.portID);
				// The caller checks for result code 20 to read portName and portID.
				setResult(20, data);
				finish();
			}
		});
		// An empty key matches every row with a non-null name or pinyin, so the full list shows
		// first.
		adapter = new SortAdapter(this, queryPorts(""));
		sortListView.setAdapter(adapter);

		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke queries again and attaches a new adapter, so the list also
				// scrolls back to the top.
				adapter = new SortAdapter(Act_PortSearch.this, queryPorts(s.toString().trim()));
				sortListView.setAdapter(adapter);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * pingying 为全拼大写 + 空格 + 首字母大写，名称或拼音包含输入即命中
	 */
	private List<SortModel> queryPorts(String key) {
		List<SortModel> list = new ArrayList<SortModel>();
		// The name matches the key as typed and the pinyin matches the upper-cased key; e.g. "sh"
		// gives "%sh%" for the name and "%SH%" for the pinyin.
		String like = "%" + key + "%";
		Cursor c = helper.queryTheCursor("select portID,portName,pingying from PortInfo where portName like ? or pingying like ?",
				like, like.toUpperCase());
		if (c != null) {
			while (c.moveToNext()) {
				SortModel bean = new SortModel();
				bean.portID = c.getString(0);
				bean.setName(c.getString(1));
				String pinyin = c.getString(2);
				// The sort letter is the first pinyin character, upper-cased; an empty or null
				// pinyin, or a first character outside A to Z, gives "#".
				String sortString = pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
				bean.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
				list.add(bean);
			}
			c.close();
		}
		// Sorting groups rows of the same letter together, which SortAdapter's header logic and
		// the side-bar jump depend on.
		Collections.sort(list, new PinyinComparator());
		return list;
	}
}
