package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Baidu map SDK's MapView (not served; a native renderer on a device). It draws
 * no map and ignores the map options: it holds its BaiduMap and lists each marker as a line of text (its title, or its place
 * when it has none); tapping a line is tapping that marker, tapping elsewhere is tapping the map.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final LinearLayout markerList;

	public MapView(Context context) {
		this(context, new BaiduMapOptions());
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		markerList = new LinearLayout(context);
		markerList.setOrientation(LinearLayout.VERTICAL);
		addView(markerList);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.mapTapped();
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in draws no zoom controls. */
	public void showZoomControls(boolean show) {
	}

	/** The stand-in has no renderer to resume, pause or free. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void showMarker(final Marker marker) {
		TextView line = new TextView(getContext());
		line.setText(marker.getTitle() != null ? marker.getTitle() : String.valueOf(marker.getPosition()));
		line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.markerTapped(marker);
			}
		});
		markerList.addView(line);
	}
}
