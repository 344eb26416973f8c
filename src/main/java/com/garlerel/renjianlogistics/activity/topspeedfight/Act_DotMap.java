/*
 * Map of service points. Each DotModel from the intent's "data" list becomes a marker that carries
 * the model in its extra bundle. A marker tap, or a list of one point, fills the bottom info
 * panel, and tapping the phone number there opens the dialer. The MapView is made in code, so the
 * activity passes onResume, onPause and onDestroy on to it.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.DotModel;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;

import java.util.ArrayList;

/**
 * 快拼网点地图：按 DotModel 的经纬度标注网点，点击标注显示网点信息
 */
public class Act_DotMap extends BaseActivity {
	private BaiduMap mBaiduMap;
	private LinearLayout ll_screentone_info;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dot_map);
		initTitleBar("地图展示");
		ll_screentone_info = (LinearLayout) findViewById(R.id.ll_screentone_info);
		ArrayList<DotModel> list = getIntent().getParcelableArrayListExtra("data");

		// Built in code with zoom controls and added to the container so it fills it.
		mapView = new MapView(this, new BaiduMapOptions().zoomControlsEnabled(true));
		((RelativeLayout) findViewById(R.id.bmapView)).addView(mapView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mBaiduMap = mapView.getMap();
		// Starts at zoom level 5.0; only a list of one point also moves the centre.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5.0f));
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The model is read back from the "info" key stored on each marker below.
				showBottomView((DotModel) marker.getExtraInfo().getParcelable("info"));
				// Returning true marks the tap as handled.
				return true;
			}
		});
		// A missing list leaves the map empty with the panel hidden.
		if (list != null) {
			for (DotModel item : list) {
				Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().title(item.office_name)
						.position(new LatLng(item.latitude, item.longitude))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_house)).anchor(0.5f, 1f));
				Bundle bundle = new Bundle();
				bundle.putParcelable("info", item);
				marker.setExtraInfo(bundle);
			}
			// 一个网点时直接显示
			if (list.size() == 1) {
				// With exactly one point the map centres on it and opens its panel at once; with
				// more, the user taps a marker.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(list.get(0).latitude, list.get(0).longitude)));
				showBottomView(list.get(0));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map pauses before the activity does and is destroyed before the activity is.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Fills the shared panel with one point's data; calling it again overwrites the text and the
	 * phone listener, so a tap dials the most recently shown point.
	 */
	private void showBottomView(final DotModel item) {
		ll_screentone_info.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_name)).setText(MyUtils.getText(item.office_name));
		((TextView) findViewById(R.id.txt_address)).setText(MyUtils.getText(item.address));
		((TextView) findViewById(R.id.txt_area)).setText(MyUtils.getText(item.city_name));
		TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_phone.setText(MyUtils.getText(item.tel));
		txt_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null number does nothing; a device with no dialer gets a toast.
				if (!TextUtils.isEmpty(item.tel)) {
					try {
						startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + item.tel)));
					} catch (Exception e) {
						ProjectUtil.showTextToast(Act_DotMap.this, "未找到拨号应用！");
					}
				}
			}
		});
	}
}
