/*
 * Lists every row of the local goods table. On a pick, it looks up that good's goodsType and
 * precious by goodsID and passes all four values to the listener. The owner's public fields are
 * filled only when the Context is an Act_DingdanSet, so any other owner gets just the callback.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.database.Cursor;

import com.garlerel.renjianlogistics.activity.Act_DingdanSet;
import com.garlerel.renjianlogistics.bean.SortModel;

/**
 * 货物选择框：列出本地 goods 表。选中项写入 Act_DingdanSet 的 goodID/goodName/goodsType 公共字段，
 * 再回调 refreshPriorityUI(goodID, goodName, goodsType, precious)；只实现无参方法的拥有者经默认方法收到 refreshPriorityUI()
 */
public class Dialog_GoodsChoice extends ChoiceListDialog {
	private Context context;
	private PriorityListener listener;

	public Dialog_GoodsChoice(Context context, int theme, PriorityListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	Cursor query() {
		return helper.queryTheCursor("select goodsName,goodsID from goods");
	}

	@Override
	void choose(SortModel item) {
		String goodsType = null;
		int precious = 0;
		// A null cursor or a missing row leaves goodsType null and precious 0, and the listener
		// receives these defaults.
		Cursor c = helper.queryTheCursor("select goodsType,precious from goods where goodsID=?", item.ID);
		if (c != null) {
			if (c.moveToFirst()) {
				goodsType = c.getString(0);
				precious = c.getInt(1);
			}
			c.close();
		}
		// Because the context is kept as a plain Context, this check lets the dialog serve owners
		// other than Act_DingdanSet without a cast failure.
		if (context instanceof Act_DingdanSet) {
			Act_DingdanSet owner = (Act_DingdanSet) context;
			owner.goodID = item.ID;
			owner.goodName = item.getName();
			owner.goodsType = goodsType;
		}
		listener.refreshPriorityUI(item.ID, item.getName(), goodsType, precious);
	}

	public interface PriorityListener {
		/**
		 * An owner that overrides neither method gets no reaction to a pick.
		 */
		default void refreshPriorityUI() {
		}

		default void refreshPriorityUI(String goodID, String goodName, String goodsType, int precious) {
			refreshPriorityUI();
		}
	}
}
