/*
 * Shows branch outlets on a Baidu map and lets the user act on a tapped one. `onCreate` builds the
 * map in code inside a layout container, starts locating the device to centre on it, and requests
 * the branch list from the server. Each parsed `BranchModel` becomes a marker that carries the
 * model in a bundle under "info". A marker tap reads the model back to fill the info panel and
 * rebinds its buttons. Locating and the network request both show the progress dialog and their
 * callbacks dismiss it; `onDestroy` nulls `mMapView`, which the location callbacks check before
 * touching the map.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.baidumap.BMapUtil;
import com.garlerel.renjianlogistics.baidumap.loc.BLocationManager;
import com.garlerel.renjianlogistics.bean.BranchModel;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网点查询
 * 
 */
public class Act_ScreentoneSearch extends BaseActivity {
	/** 地图添加控件 **/
	private RelativeLayout mRlMapView;
	/** baiduMap **/
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	/**
	 * Branches from the last successful response; cleared and refilled on each one, then turned
	 * into markers.
	 */
	private List<BranchModel> mMarkerList = new ArrayList<BranchModel>();
	/** 百度地图定位管理器 */
	private BLocationManager mBLocationManager;
	/** 地图上的当前位置 指示 */
	private BitmapDescriptor mCurrentMarker;
	private LinearLayout ll_order, ll_here, ll_screentone_info;
	private TextView txt_title, txt_address, txt_tellphone, txt_delivery;

	/**
	 * `initMap` runs before `getDatas` so `mBaiduMap` is set before the branch response arrives
	 * and `createMarkers` adds overlays to it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_screentone_search);
		initTitleBar("网点查询");
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		ll_here = (LinearLayout) findViewById(R.id.ll_here);
		ll_screentone_info = (LinearLayout) findViewById(R.id.ll_screentone_info);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_tellphone = (TextView) findViewById(R.id.txt_tellphone);
		txt_delivery = (TextView) findViewById(R.id.txt_delivery);
		initMap();
		getDatas();
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		mRlMapView = (RelativeLayout) findViewById(R.id.bmapView);

		// Overlooking and rotation gestures are off, so the map stays flat and north-up; panning,
		// zoom controls and a scale bar stay on.
		BaiduMapOptions options = new BaiduMapOptions();
		options.overlookingGesturesEnabled(false);
		options.rotateGesturesEnabled(false);
		options.scaleControlEnabled(true);
		options.scrollGesturesEnabled(true);
		options.zoomControlsEnabled(true);

		// The `MapView` is created here instead of in the layout so these options can be passed;
		// it is added to fill the container.
		mMapView = new MapView(this, options);

		RelativeLayout.LayoutParams params_map = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mRlMapView.addView(mMapView, params_map);

		mBaiduMap = mMapView.getMap();
		// Level 5.0 gives a wide first view until the location callback recentres the map.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(5.0f);
		mBaiduMap.setMapStatus(msu);
		// 隐藏地图的第二个子控件（图片或缩放控件）
		View child = mMapView.getChildAt(1);
		// Child index 1 is hidden only when it is an `ImageView` or `ZoomControls`; any other view
		// type there is left as is.
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		// 地图点的监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// Each tap reads the `BranchModel` that `addOverlay` stored under "info" and replaces
			// all three click listeners, so they always act on the most recently tapped branch.
			// Returning true marks the tap as consumed.
			public boolean onMarkerClick(Marker marker) {
				if (ll_screentone_info.getVisibility() == View.GONE) {
					ll_screentone_info.setVisibility(View.VISIBLE);
				}
				final BranchModel item = (BranchModel) marker.getExtraInfo().getSerializable("info");
				txt_title.setText(item.branchName);
				// The address is joined from province down to street with no separators.
				txt_address.setText(item.province + item.city + item.district + item.region + item.address);
				txt_delivery.setText(item.businessScope);
				txt_tellphone.setText(item.phone);
				ll_order.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Act_ScreentoneSearch.this, Act_kuaipin_fahuo.class));
					}
				});
				ll_here.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				txt_tellphone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty phone makes the tap do nothing. `ACTION_DIAL` only opens the
						// dialer with the number filled in; if starting it throws, a toast is
						// shown instead.
						if (!TextUtils.isEmpty(item.phone)) {
							try {
								Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + item.phone));
								startActivity(intent);
							} catch (Exception e) {

								ProjectUtil.showTextToast(Act_ScreentoneSearch.this, "未找到拨号应用！");
							}
						}
					}
				});
				return true;
			}
		});
		// 获取当前位置
		getMyLocation();
	}

	/**
	 * 开始定位，定位成功后更新界面
	 */
	private void getMyLocation() {
		// The dialog opened here is dismissed by either `onSuccess` or `onError` of the callback.
		showProgressDialog();
		// The manager is created once and reused on later calls; `onDestroy` stops it.
		if (mBLocationManager == null) {
			mBLocationManager = BMapUtil.createBLocationManager(getApplicationContext());
		}
		BMapUtil.locateWithGeoResult(mBLocationManager, locateWithGeoCallback);
	}

	/**
	 * 地图定位回调
	 */
	private BMapUtil.CallbackManager.LocateWithGeoCallback locateWithGeoCallback = new BMapUtil.CallbackManager.LocateWithGeoCallback() {
		@Override
		public void onSuccess(BDLocation location, ReverseGeoCodeResult result) {
			dissmissProgress();
			// A null `mMapView` means the activity was already destroyed, so the result is
			// dropped.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.setMyLocationEnabled(true);
			// NORMAL mode with direction off shows the position without following or rotating; the
			// camera is then animated to the same point.
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}

		@Override
		public void onError(int errorCode, BDLocation location) {
			dissmissProgress();
			if (mMapView == null) {
				return;
			}
			// Only error code 0 shows the failure toast; other codes just dismiss the dialog.
			if (errorCode == 0) {
				processLocationFailed();
			}
		}
	};

	/**
	 * 定位失败
	 */
	private void processLocationFailed() {
		ToastUtil.showToast("定位失败", Toast.LENGTH_SHORT);
	}

	/**
	 * 查询网点数据
	 */
	private void getDatas() {
		try {
			// Task 41 is sent with empty province, city and district keywords. If building the
			// task throws, the exception is only printed and no request is queued.
			HttpTask task = (HttpTask) TaskFactory.getInstance(this).produceNetTask(41, branchHandler);
			task.addParam("provinceKeyword", "");
			task.addParam("cityKeyword", "");
			task.addParam("districtKeyword", "");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler branchHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_ScreentoneSearch.this == null || Act_ScreentoneSearch.this.isFinishing()) {
				return;
			}
			// For code 100 the progress dialog is shown and the early return keeps it open. Code
			// 500 carries the response text. Any code, including unhandled ones, other than 100
			// reaches `dissmissProgress` at the end.
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				return;
			case 500:
				if (msg.obj != null) {
					try {
						Logger.e("lintest", msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						// `resultCode` 0 means success and `resultList` is parsed into models. Any
						// other code toasts the server's `resultMessage`, and any parse exception
						// toasts a data-format message.
						if (jo.getInt("resultCode") == 0) {
							JSONArray resultList = jo.getJSONArray("resultList");
							ArrayList<BranchModel> dataList = JSONHelper.parseArrayList(resultList,
									BranchModel.class);
							if (dataList != null) {
								mMarkerList.clear();
								mMarkerList.addAll(dataList);
								createMarkers();
							}
						} else {
							ProjectUtil.showTextToast(getApplicationContext(), jo.getString("resultMessage"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						ProjectUtil.showTextToast(getApplicationContext(), "数据格式异常");
					}
				}
				break;
			}
			dissmissProgress();
		}
	};

	private void createMarkers() {
		// An empty list adds no markers.
		if (mMarkerList != null && mMarkerList.size() > 0) {
			for (BranchModel item : mMarkerList) {
				addOverlay(item);
			}
		}
	}

	public void addOverlay(BranchModel bean) {
		// The anchor (0.5, 1.0) puts the bottom centre of the house icon on the branch coordinate,
		// and the marker grows in when added.
		BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(R.drawable.ic_house);
		MarkerOptions ooC = new MarkerOptions().title(bean.branchName)
				.position(new LatLng(bean.latitude, bean.longitude)).icon(bdC).perspective(false)
				.anchor(0.5f, 1.0f);
		ooC.animateType(MarkerOptions.MarkerAnimateType.grow);
		Marker marker = (Marker) mBaiduMap.addOverlay(ooC);

		// The model is attached to the marker so the click listener can recover it without
		// searching `mMarkerList`.
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", bean);
		marker.setExtraInfo(bundle);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map is resumed after `super.onResume`, and in `onPause` it is paused before
		// `super.onPause`.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location is stopped and the location layer disabled before the map is destroyed.
		// `mMapView` is then set to null so late location callbacks return early.
		if (mMapView != null) {
			mBLocationManager.stopLocation();
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}

}
