package com.baidu.mapapi.map;

import android.os.Bundle;

/** Stand-in for the Baidu map SDK's Overlay: one thing added to a BaiduMap, with the options it was added with. */
public class Overlay {
	public final OverlayOptions options;
	private Bundle extraInfo;

	Overlay(OverlayOptions options) {
		this.options = options;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
