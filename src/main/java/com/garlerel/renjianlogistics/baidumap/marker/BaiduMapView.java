/*
 * A LinearLayout that builds its own MapView in code, starts a location request, and re-centers
 * the map each time a location arrives. Markers added through either addOverlay overload are
 * stored in a map under a string key, so setOverlayLatLng can move them later. Marker clicks go to
 * one OnMyMarkerClickListener, and a tap on empty map hides the info window. When the view is
 * detached, it drops its location callback and destroys the MapView.
 */
package com.garlerel.renjianlogistics.baidumap.marker;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.baidumap.BMapUtil;
import com.garlerel.renjianlogistics.baidumap.loc.BaiduLocation;
import com.garlerel.renjianlogistics.bean.BranchModel;

import java.util.HashMap;

/**
* @ClassName: BaiduMapView
* @Description: 地图控件类extends LinearLayout 线性布局, implements OnMapClickListener 地图点击事件
*/
public class BaiduMapView extends LinearLayout implements BaiduMap.OnMapClickListener {
	/** 内部成员对象  需要实例化的对象//*/
	private MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	/**
	 * The key is the id or the branch name. Reusing a key replaces the entry, but the earlier
	 * marker stays on the map and can no longer be moved through setOverlayLatLng.
	 */
	private HashMap<String, Marker> markers = new HashMap<String, Marker>();
	/**
	 * The click handlers read this field at click time, so it can be set before or after markers
	 * are added.
	 */
	private OnMyMarkerClickListener listener = null;
	/**
	 * Kept so onDetachedFromWindow can check by identity whether the shared location callback is
	 * still this view's.
	 */
	private BaiduLocation.MyLocationListener locationListener = null;
	private Context context;

	public BaiduMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Setup runs only here, so the map and location request exist before any setter is called.
		initBaiduMap();
	}

	public void setOnMarkerClickListener(OnMyMarkerClickListener listener) {
		this.listener = listener;
	}

	/**
	* @Title: initBaiduMap
	* @Description: 初始化基础信息，定位，地图
	* @return void
	*/
	private void initBaiduMap() {
		Log.v("BaiduMapView", "initBaiduMap");
		mMapView = new MapView(context);
		mMapView.showZoomControls(false);
		mBaidumap = mMapView.getMap();
		mBaidumap.setOnMapClickListener(this);
		// 定位
		BMapUtil.createBLocationManager(context);
		BaiduLocation.getLocation(context);
		// 定位成功后将地图中心移到当前位置
		BaiduLocation.setMyLocationListener(locationListener = new BaiduLocation.MyLocationListener() {
			@Override
			public void myLocatin(double mylongitude, double mylatitude,
					String city, String street) {
				// The callback passes longitude first, while LatLng takes latitude first, hence
				// the swapped order.
				setCenter(new LatLng(mylatitude, mylongitude));
			}
		});

		addView(mMapView);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only this view's own listener is dropped; another map view's stays.
		if (BaiduLocation.getMyLocationListener() == locationListener) {
			BaiduLocation.setMyLocationListener(null);
		}
		// The MapView is not rebuilt on reattach, because initBaiduMap runs only from the
		// constructor.
		mMapView.onDestroy();
	}

	/**
	* @Title: setCenter
	* @Description: 设置地图中心点
	* @param latLng
	* @return void
	*/
	public void setCenter(LatLng latLng) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaidumap.animateMapStatus(u);
	}

	/**
	* @Title: onMapClick
	* @Description: 点击地图事件
	* @param latLng
	* @see com.baidu.mapapi.map.BaiduMap.OnMapClickListener#onMapClick(com.baidu.mapapi.model.LatLng)
	*/
	@Override
	public void onMapClick(LatLng latLng) {
		mBaidumap.hideInfoWindow();
	}

	/**
	* @Title: onMapPoiClick
	* @param mapPoi
	* @return
	* @see com.baidu.mapapi.map.BaiduMap.OnMapClickListener#onMapPoiClick(com.baidu.mapapi.map.MapPoi)
	*/
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}

	/** 
	* @Title: addOverlay 
	* @Description: 在地图添加标签
	* @param view 标签View
	* @param ll 在地图上位置
	* @param id 唯一标志(用作更改位置(setOverlayLatLng))
	*/
	public void addOverlay(View view, LatLng ll, String id) {
		BitmapDescriptor bdC = null;
		// 获取标签view
		bdC = BitmapDescriptorFactory.fromView(view);
		// The anchor (0.5, 1.0) puts the icon's bottom centre on ll. The title is set to the id.
		MarkerOptions ooC = new MarkerOptions().title(id).position(ll).icon(bdC).perspective(false).anchor(0.5f,1.0f);
		ooC.animateType(MarkerOptions.MarkerAnimateType.grow);
		markers.put(id, (Marker) mBaidumap.addOverlay(ooC));

		// Every call installs a fresh, identical map-wide click listener in place of the previous
		// one. Returning true consumes the click.
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (listener != null) {
					listener.onMarkerClick(marker);
				}
				return true;
			}
		});
	}
	public void addOverlay(BranchModel bean) {
		BitmapDescriptor bdC = null;
		bdC = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// The marker is titled and keyed by branchName, so two branches with the same name collide
		// in markers.
		MarkerOptions ooC = new MarkerOptions().title(bean.branchName).position(new LatLng(bean.latitude, bean.longitude)).icon(bdC).perspective(false).anchor(0.5f,1.0f);
		ooC.animateType(MarkerOptions.MarkerAnimateType.grow);
		Marker marker = (Marker) (mBaidumap.addOverlay(ooC));
		Bundle bundle = new Bundle();  
		// The bean is stored under "info", so a click listener can read it back with
		// getExtraInfo().getSerializable("info").
		bundle.putSerializable("info",bean);
		marker.setExtraInfo(bundle);  
		markers.put(bean.branchName, marker);
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (listener != null) {
					listener.onMarkerClick(marker);
				}
				return true;
			}
		});
	}

	/**
	* @Title: setOverlayLatLng
	* @Description: 设置标签位置
	* @param id 唯一标志(用于获取标签)
	* @param ll 在地图上位置
	* @return void
	*/
	public void setOverlayLatLng(String id, LatLng ll) {
		if (markers != null) {
			Marker marker = markers.get(id);
			if (marker != null) {
				// An unknown id is silently ignored.
				marker.setPosition(ll);
			}
		}
	}

	/**
	* @Title: setMapMode
	* @Description: 设置普通模式与卫星模式 0 普通 1卫星
	* @param state void
	*/
	public void setMapMode(int state) {
		// Any value other than 0 or 1 leaves the map type unchanged.
		switch (state) {
		case 0:
			mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			break;
		case 1:
			mBaidumap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			break;
		default:
			break;
		}
	}

	/**
	* @Title: setTraffic
	* @Description: 设置实时路况
	* @param isTraffic void
	*/
	public void setTraffic(boolean isTraffic) {
		mBaidumap.setTrafficEnabled(isTraffic);
	}

	/**
	* @Title: setBaiduHeatMap
	* @Description: 设置百度热力图
	* @param isHeatMap void
	*/
	public void setBaiduHeatMap(boolean isHeatMap) {
		mBaidumap.setBaiduHeatMapEnabled(isHeatMap);
	}

	public interface OnMyMarkerClickListener {
		/**
		* @Title: onMarkerClick
		* @Description: 点击标签，返回Marker，通过getExtraInfo().getSerializable(tag)获取绑定数据
		* @param marker void
		*/
		public void onMarkerClick(Marker marker);
	}
}
