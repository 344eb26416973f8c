/*
 * Lets the user pick one entry per level and stores it in the owning Act_ContactAdd, then asks the
 * listener to redraw. The selectID set by the superclass decides which pair of owner fields
 * receives the item's ID and name.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;

import com.garlerel.renjianlogistics.activity.Act_ContactAdd;
import com.garlerel.renjianlogistics.bean.SortModel;

/**
 * 省市区街道选择框，选中项写入 Act_ContactAdd 的 shengID/shengName 等公共字段
 */
public class Dialog_AddContact extends ChoiceListDialog {
	private Act_ContactAdd context;
	private PriorityListener listener;

	/**
	 * The context must be an Act_ContactAdd. Any other Context fails this cast with a
	 * ClassCastException.
	 */
	public Dialog_AddContact(Context context, int theme, PriorityListener listener) {
		super(context, theme);
		this.context = (Act_ContactAdd) context;
		this.listener = listener;
	}

	@Override
	void choose(SortModel item) {
		if (selectID == 0) {
			context.shengID = item.ID;
			context.shengName = item.getName();
		} else if (selectID == 1) {
			context.shiID = item.ID;
			context.shiName = item.getName();
		} else if (selectID == 2) {
			context.quxianID = item.ID;
			context.quxianName = item.getName();
		} else if (selectID == 3) {
			context.streetID = item.ID;
			context.streetName = item.getName();
		}
		// This runs on every pick, including a selectID outside 0–3 that changed no field.
		listener.refreshPriorityUI();
	}

	public interface PriorityListener {
		public void refreshPriorityUI();
	}
}
