package com.garlerel.renjianlogistics.news;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 中的 RecyclerView 用的 LinearLayoutManager：高度不受限时测量并排出全部子项，
 * RecyclerView 按全部内容的高度展开（recyclerview-v7 28 的 LinearLayoutManager 自动测量已如此，这里开启它）。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}
}
