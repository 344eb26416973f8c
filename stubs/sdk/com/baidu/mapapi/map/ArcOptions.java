package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's ArcOptions: an arc through three points, its colour and width. */
public class ArcOptions extends OverlayOptions {
	public LatLng start, middle, end;
	public int color, width;

	public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
		this.start = start;
		this.middle = middle;
		this.end = end;
		return this;
	}

	public ArcOptions color(int color) {
		this.color = color;
		return this;
	}

	public ArcOptions width(int width) {
		this.width = width;
		return this;
	}
}
