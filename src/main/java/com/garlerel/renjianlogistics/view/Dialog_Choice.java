package com.garlerel.renjianlogistics.view;

import android.content.Context;

/**
 * 省市区街道选择框（与 Dialog_WangDian 相同），选中项写入 Act_EditContact 的 shengID/shengName 等公共字段
 */
public class Dialog_Choice extends Dialog_WangDian {

	public Dialog_Choice(Context context, int theme, PriorityListener listener) {
		super(context, theme, listener);
	}
}
