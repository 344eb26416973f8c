/*
 * Wraps the map SDK's nearby POI search in a singleton reached through getInstance.
 * startSearchNearby creates the PoiSearch and one reused option object on first use, stores the
 * caller's listener, fills the option from the current radius and pageCapacity, and submits it.
 * Results arrive later in the inner GetPoiSearchResultListener, which forwards them to the
 * listener stored last, so a new search takes over the callback of any search still pending.
 * destroy releases the SDK instance, and the next search then builds a new one.
 */
package com.garlerel.renjianlogistics.baidumap.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garlerel.renjianlogistics.baidumap.BMapLog;

//百度地图poi检索功能封装

public class BPoiSearchManager {
    //poi检索监听回调
    public interface OnPoiSearchFinishedListener {
        void onSuccess(PoiResult result);

        void onError(int errorCode);
    }

    private PoiSearch poiSearch;
    private PoiNearbySearchOption nearbySearchOption;
    private OnPoiSearchFinishedListener poiSearchResultListener;

    private final int DEFAULT_RADIUS = 100;//默认搜索范围：100m
    private final int DEFAULT_PAGE_CAPACITY = 20;//默认单次搜索数量：20个

    /**
     * Read on each startSearchNearby call, so a change only affects searches started afterwards.
     */
    private int radius = DEFAULT_RADIUS;
    private int pageCapacity = DEFAULT_PAGE_CAPACITY;

    private static final String TAG = BPoiSearchManager.class.getSimpleName();

    //使用内部类实现单例模式
    private static class InstanceHolder {

        /**
         * Built when getInstance first touches InstanceHolder; JVM class initialization runs this
         * only once, even across threads.
         */
        private static BPoiSearchManager instance = new BPoiSearchManager();
    }

    private BPoiSearchManager() {
    }

    public
    static BPoiSearchManager getInstance() {
        return InstanceHolder.instance;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    //开始检索附近
    public void startSearchNearby(String keyword, double lat, double lng, OnPoiSearchFinishedListener listener) {
        if (poiSearch == null) {
            //首次发起检索，初始化检索实例
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new GetPoiSearchResultListener());

            nearbySearchOption = new PoiNearbySearchOption();
        }

        poiSearchResultListener = listener;

        nearbySearchOption.radius(radius)
                .pageCapacity(pageCapacity)
                .keyword(keyword)
                .location(new LatLng(lat, lng));

        // A false return means the request was not sent; the caller then gets onError with code 0,
        // which differs from code 1 for a result that came back with an error.
        if (!poiSearch.searchNearby(nearbySearchOption)) {//关键词和位置检索

            if (listener != null) {
                listener.onError(0);
            }
        }
    }

    public void destroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }

    private class GetPoiSearchResultListener implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiSearchResultListener != null) {
                // Any error other than NO_ERROR is reported as code 1 and the result is dropped;
                // with no stored listener, the result is ignored.
                if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //该ERROR为坐标或关键词不合法或其他未知原因，可查看log获得详细错误原因
                    BMapLog.d(TAG, "poi检索失败：" + poiResult.error);
                    poiSearchResultListener.onError(1);
                } else {
                    poiSearchResultListener.onSuccess(poiResult);
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    }
}
