/*
 * Shows branches on a Baidu map: the list arrives in the intent extra "data", the map view is
 * built in code, and a location request starts while a progress dialog is up. Whether location
 * succeeds or fails, createMarkers then geocodes the branches one after another by city and port.
 * It adds a house marker for each branch that resolves, carrying the branch in the marker's extra
 * bundle. Tapping a marker fills the bottom panel with that branch and its dial links, and a list
 * of exactly one branch fills it without a tap.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.baidumap.BMapUtil;
import com.garlerel.renjianlogistics.baidumap.loc.BLocationManager;
import com.garlerel.renjianlogistics.bean.BranchModel3;
import com.garlerel.renjianlogistics.util.BaiduGeoCoderHelper;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;

import java.util.ArrayList;

/**
 * 网点地图界面
 */
public class Act_dot_map extends BaseActivity {
    private BaiduMap mBaiduMap;

    private MapView mMapView = null;

    private BitmapDescriptor mCurrentMarker;
    private RelativeLayout mRlMapView;
    private BLocationManager mBLocationManager;

    private BaiduGeoCoderHelper helper;
    private ArrayList<BranchModel3> mMarkerList;

    private LinearLayout ll_screentone_info;
    private TextView txt_address;
    private TextView txt_area;
    private TextView txt_phone;
    private TextView txt_phone1;
    private TextView txt_phone2;
    private TextView txt_name;
    private TextView txt_port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dot_map);
        initTitleBar("地图展示");
        ll_screentone_info = (LinearLayout) findViewById(R.id.ll_screentone_info);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_area = (TextView) findViewById(R.id.txt_area);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_phone1 = (TextView) findViewById(R.id.txt_phone1);
        txt_phone2 = (TextView) findViewById(R.id.txt_phone2);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_port = (TextView) findViewById(R.id.txt_port);
        // May be null when the intent has no "data" extra; the callbacks and createMarkers check
        // for null before using it.
        mMarkerList = getIntent().getParcelableArrayListExtra("data");
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is created in code, so the activity must forward resume, pause and destroy
        // to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location manager was created in getMyLocation during onCreate. Stopping it and
        // clearing mMapView lets a late location callback return early instead of drawing on a
        // destroyed map.
        mBLocationManager.stopLocation();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        /* 初始化地图界面Element*/
        mRlMapView = (RelativeLayout) findViewById(R.id.bmapView);
        // 创建地图构造器
        BaiduMapOptions options = new BaiduMapOptions();
        // 设置地图显示状态
        options.overlookingGesturesEnabled(false).rotateGesturesEnabled(false)
                .scaleControlEnabled(true).scrollGesturesEnabled(true)
                .zoomControlsEnabled(true);
        // 创建地图视图对象
        mMapView = new MapView(this, options);
        // 设置地图视图对象父全屏
        RelativeLayout.LayoutParams params_map = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The map view is built here instead of in the layout so the gesture and control options
        // apply; it fills the bmapView container.
        mRlMapView.addView(mMapView, params_map);
        mBaiduMap = mMapView.getMap();

        // 地图等级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(5.0f);
        // Start at zoom level 5; the location callback later moves only the center.
        mBaiduMap.setMapStatus(msu);
        // 隐藏地图第二个子控件(图片或缩放控件)
        View child = mMapView.getChildAt(1);
        // getChildAt returns null when the map has fewer than two children, in which case nothing
        // is hidden.
        if (child != null && (child instanceof ImageView
                || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The branch comes from the "info" bundle set in addOverlay; returning true marks
                // the tap as handled.
                BranchModel3 item = (BranchModel3) marker.getExtraInfo().getParcelable("info");
                showBottomView(item);
                return true;
            }
        });
        // The location request starts only after the marker listener is set, because markers are
        // added from its callbacks.
        getMyLocation();
    }

    /**
     * 底部展示
     */
    private void showBottomView(final BranchModel3 item) {
        // The panel stays hidden until the first marker tap and is then refilled on every later
        // tap.
        if (ll_screentone_info.getVisibility() == View.GONE) {
            ll_screentone_info.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each call, so a tap on the panel opens the detail of the
        // branch shown last.
        ll_screentone_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Act_dot_map.this, Act_dot_detail.class)
                        .putExtra("name", item.agency)
                        .putExtra("agencyid", item.agencyid));
            }
        });
        txt_address.setText(getAddress(item));
        txt_name.setText(MyUtils.getText(item.agency));
        txt_area.setText(MyUtils.getText(item.area));
        txt_port.setText(MyUtils.getText(item.port));
        // The panel is reused between branches, so the extra phone views are hidden and the first
        // one cleared before filling.
        txt_phone1.setVisibility(View.GONE);
        txt_phone2.setVisibility(View.GONE);
        txt_phone.setText("");
        if (!TextUtils.isEmpty(item.phone) && !"null".equals(item.phone)) {
            // Slash-separated numbers fill up to three views, each only when the one before it is
            // present; "123/456/789/000" shows the first three and ignores the fourth.
            final String[] phones = item.phone.split("/");
            if (phones != null && phones.length > 0 && !TextUtils.isEmpty(phones[0])) {
                txt_phone.setText(phones[0]);
                txt_phone.setVisibility(View.VISIBLE);
                txt_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(phones[0])) {
                            try {
                                // When no dialer exists, startActivity throws and a toast is shown
                                // instead.
                                Intent intent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + phones[0]));
                                startActivity(intent);
                            } catch (Exception e) {
                                ProjectUtil.showTextToast(Act_dot_map.this, "未找到拨号应用！");
                            }
                        }
                    }
                });
                if (phones.length > 1 && !TextUtils.isEmpty(phones[1])) {
                    txt_phone1.setText(phones[1]);
                    txt_phone1.setVisibility(View.VISIBLE);
                    txt_phone1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + phones[1]));
                                startActivity(intent);
                            } catch (Exception e) {
                                ProjectUtil.showTextToast(Act_dot_map.this, "未找到拨号应用！");
                            }
                        }
                    });
                    if (phones.length > 2 && !TextUtils.isEmpty(phones[2])) {
                        txt_phone2.setText(phones[2]);
                        txt_phone2.setVisibility(View.VISIBLE);
                        txt_phone2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent("android.intent.action.DIAL",
                                            Uri.parse("tel:" + phones[2]));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    ProjectUtil.showTextToast(Act_dot_map.this, "未找到拨号应用！");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The map panel, like the list rows, shows the city as the address.
     */
    private String getAddress(BranchModel3 item) {
        return MyUtils.getText(item.city);
    }

    /**
     * Receives the outcome of locateWithGeoResult. Both paths dismiss the progress dialog shown by
     * getMyLocation and then start the marker chain, so markers appear even without a location
     * fix.
     */
    private BMapUtil.CallbackManager.LocateWithGeoCallback locateWithGeoCallback =
            new BMapUtil.CallbackManager.LocateWithGeoCallback() {

                @Override
                public void onSuccess(BDLocation location, ReverseGeoCodeResult geoCodeResult) {
                    dissmissProgress();
                    // mMapView is null after onDestroy, so a result that arrives after the screen
                    // has closed is ignored.
                    if (location == null || mMapView == null) {
                        return;
                    }
                    // The fix is shown as the my-location point, and the map animates its center
                    // to it.
                    MyLocationData locData = new MyLocationData.Builder()
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                    mBaiduMap.setMyLocationEnabled(true);
                    MyLocationConfiguration config = new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.NORMAL, false,
                            mCurrentMarker);
                    mBaiduMap.setMyLocationConfigeration(config);
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(update);
                    createMarkers();
                    // With exactly one branch, as when opened from a row's address, the panel is
                    // filled right away. It uses the list data, not the coordinates that are still
                    // being geocoded.
                    if (mMarkerList != null && mMarkerList.size() == 1) {
                        showBottomView(mMarkerList.get(0));
                    }
                }

                @Override
                public void onError(int errCode, BDLocation location) {
                    dissmissProgress();
                    if (mMapView == null) {
                        return;
                    }
                    // Only error code 0 shows the failure toast; for any code the markers are
                    // still built.
                    if (errCode == 0) {
                        processLocationFailed();
                    }
                    createMarkers();
                    if (mMarkerList != null && mMarkerList.size() == 1) {
                        showBottomView(mMarkerList.get(0));
                    }
                }
            };

    /**
     * 触发定位
     */
    private void getMyLocation() {
        showProgressDialog();
        // The manager is created once and reused by later requests.
        if (mBLocationManager == null) {
            mBLocationManager = BMapUtil.createBLocationManager(getApplicationContext());
        }
        BMapUtil.locateWithGeoResult(mBLocationManager, locateWithGeoCallback);
    }

    /**
     * 定位失败操作处理
     */
    private void processLocationFailed() {
        ToastUtil.showToast("定位失败", 0);
    }

    /**
     * Geocodes the branch at index from its city and port, then calls itself for index + 1 from
     * inside the callback, so requests run one at a time in list order. On success the coordinates
     * are written into the list item itself and a marker is added; on error the branch simply gets
     * no marker. For three branches the calls run for indexes 0, 1 and 2 and stop when index
     * reaches size - 1. helper must already be set, which createMarkers does.
     */
    public void handleMessage(final int index, final BranchModel3 item) {
        helper.getGeoCode(MyUtils.getText(item.city), MyUtils.getText(item.port), new BaiduGeoCoderHelper.OnGetGeoCodeResultListener() {
            @Override
            public void onSucceed(GeoCodeResult result) {
                item.latitude = result.getLocation().latitude;
                item.longitude = result.getLocation().longitude;
                addOverlay(item);
                // The chain ends after the last branch. Success and error use the same test, so
                // one failed lookup doesn't stop the rest.
                if (index < mMarkerList.size() - 1) {
                    handleMessage(index + 1, mMarkerList.get(index + 1));
                }
            }

            @Override
            public void onErrored(GeoCodeResult result) {
                if (index < mMarkerList.size() - 1) {
                    handleMessage(index + 1, mMarkerList.get(index + 1));
                }
            }
        });
    }

    private void createMarkers() {
        // helper is fetched before the first handleMessage, which uses it; an empty or null list
        // starts no lookups.
        helper = BaiduGeoCoderHelper.getInstance();
        if (mMarkerList != null && mMarkerList.size() > 0) {
            handleMessage(0, mMarkerList.get(0));
        }
    }


    /**
     * Adds one marker at the branch's geocoded position, with a grow animation and the icon's
     * bottom center on that point (anchor 0.5, 1). The branch is stored under "info" in the
     * marker's extra bundle, which is where the marker click listener reads it back.
     */
    public void addOverlay(BranchModel3 bean) {
        BitmapDescriptor bdC = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_house);
        MarkerOptions ooC = new MarkerOptions().title(bean.agency).position(new LatLng(bean.latitude, bean.longitude))
                .icon(bdC).perspective(false).anchor(0.5f, 1f);
        ooC.animateType(MarkerOptions.MarkerAnimateType.grow);
        Marker marker = (Marker) (mBaiduMap.addOverlay(ooC));
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", bean);
        marker.setExtraInfo(bundle);
    }
}
