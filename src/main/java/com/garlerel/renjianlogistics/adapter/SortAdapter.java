/*
 * Adapter for a list that is already sorted by letter, with a letter header on the first row of
 * each group. A section is the char code of the first character of a row's sort letters.
 * getPositionForSection finds the first row with that code, and getView shows the header only
 * where a row's position equals that first row. The list passed in is kept as given, and it must
 * be sorted so rows with the same letter are contiguous.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.SortModel;

import java.util.List;

/**
 * 按拼音首字母分组的列表（港口、省市区街道、货物），每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<SortModel> SourceDateList;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.SourceDateList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still expect a non-null list.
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
			// Inflated without a parent, so the ListView supplies the row layout params.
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
		// For rows A, A, B: row 0 has section 65 and first position 0, so it shows "A"; row 1
		// finds 0, not 1, so it hides the header; row 2 has section 66 and first position 2, so it
		// shows "B".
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
		// No section objects are provided; only the two position methods are used.
		return null;
	}

	/**
	 * Returns the first row whose sort letter equals the char code, found by a linear scan on
	 * every call.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			// Every row's sort letters must be non-empty, or charAt(0) throws.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * The section index is the sort letter's char code, so "#" gives 35.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Unlike getPositionForSection, the letter is not upper-cased here, so both only agree
		// when sort letters are stored in upper case.
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}
}
