/*
 * Lists the goods table and writes the picked good's ID, name and looked-up goodsType into the
 * owning Act_DdUpdate, then asks the listener to refresh.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.database.Cursor;

import com.garlerel.renjianlogistics.activity.Act_DdUpdate;
import com.garlerel.renjianlogistics.bean.SortModel;

/**
 * 货物选择框：列出本地 goods 表，选中项写入 Act_DdUpdate 的 goodID/goodName/goodsType 公共字段
 */
public class Dialog_GoodsChoise_Up extends ChoiceListDialog {
	private Act_DdUpdate context;
	private PriorityListener listener;

	public Dialog_GoodsChoise_Up(Context context, int theme, PriorityListener listener) {
		super(context, theme);
		// The constructor casts the context, so this dialog can only be opened from an
		// Act_DdUpdate.
		this.context = (Act_DdUpdate) context;
		this.listener = listener;
	}

	@Override
	Cursor query() {
		return helper.queryTheCursor("select goodsName,goodsID from goods");
	}

	@Override
	void choose(SortModel item) {
		context.goodID = item.ID;
		context.goodName = item.getName();
		// goodsType is cleared first. A goodsID with no row, or a null cursor, then leaves null
		// instead of the type of the previously picked good.
		context.goodsType = null;
		Cursor c = helper.queryTheCursor("select goodsType from goods where goodsID=?", item.ID);
		if (c != null) {
			if (c.moveToFirst()) {
				context.goodsType = c.getString(0);
			}
			c.close();
		}
		listener.refreshPriorityUI();
	}

	public interface PriorityListener {
		public void refreshPriorityUI();
	}
}
