package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's Marker: a marker on a BaiduMap; it can be moved. */
public class Marker extends Overlay {
	private LatLng position;

	Marker(MarkerOptions options) {
		super(options);
		position = options.position;
	}

	public String getTitle() {
		return ((MarkerOptions) options).title;
	}

	public LatLng getPosition() {
		return position;
	}

	/**
	 * Unlike the SDK, the shown text stays.
	 */
	public void setPosition(LatLng position) {
		this.position = position;
	}
}
