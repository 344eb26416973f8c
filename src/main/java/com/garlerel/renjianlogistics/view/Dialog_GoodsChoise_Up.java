package com.garlerel.renjianlogistics.view;

import android.content.Context;

/**
 * 货物选择框（与 Dialog_GoodsChoice 相同），选中项写入 Act_DdUpdate 的 goodID/goodName/goodsType
 */
public class Dialog_GoodsChoise_Up extends Dialog_GoodsChoice {

	public Dialog_GoodsChoise_Up(Context context, int theme, PriorityListener listener) {
		super(context, theme, listener);
	}
}
