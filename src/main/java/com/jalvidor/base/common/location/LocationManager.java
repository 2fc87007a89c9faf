/*
 * Gets one device location fix through the AMap location client and then looks up places near it.
 * startLocation creates one shared client and one option set the first time it is needed, swaps in
 * the caller's listener and starts a fix. searchPoi wraps its lookup in such a listener, so the
 * place search only runs from the fix callback. With no keyword it reverse-geocodes the fix for
 * nearby POIs, and with a keyword it runs a POI search limited to the fix's city. Both paths map
 * the results into PoiInfo and report them through SearchCallback, while stopLocation and destroy
 * release the listener and the client.
 */
package com.jalvidor.base.common.location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德定位，并在定位后搜索周边POI
 */
public class LocationManager {
    public static final String TAG = LocationManager.class.getSimpleName();

    /**
     * The single shared instance, created on the first getInstance call; the client, option and
     * listener fields below live as long as it does.
     */
    private static LocationManager instance;

    /**
     * Created by the first startLocation and set back to null by destroy, so the next
     * startLocation builds a new client.
     */
    private AMapLocationClient client = null;
    /**
     * Built once and reused for every later fix, even after destroy, which leaves it in place.
     */
    private AMapLocationClientOption option = null;
    /**
     * The listener currently registered on client; startLocation and stopLocation unregister it
     * before it is replaced or cleared.
     */
    private AMapLocationListener listener;

    private LocationManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * 定位接口
     */
    public void startLocation(SearchListener listener) {
        // A null listener is ignored before any setup, so no client is created and no fix starts.
        if (listener == null) {
            return;
        }
        if (client == null) {
            //定位初始化
            FLog.d(TAG, "LocationClient is null,will init");
            client = new AMapLocationClient(ElnApplication.getInstance());
        }
        if (option == null) {
            FLog.d(TAG, "LocationOption is null,will init");
            //这里的option每次都用同一个实例
            option = new AMapLocationClientOption();
            //设置高德定位模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //获取地址
            option.setNeedAddress(true);
            //只获取单次定位信息
            option.setOnceLocation(true);
            //设置WIFI主动扫描
            option.setWifiActiveScan(true);
            //设置连接超时
            option.setHttpTimeOut(30 * 1000);
            //设置是否kill进程
            option.setKillProcess(false);
            //设置是否开启mock位置
            option.setMockEnable(false);
        }

        // Only one listener is kept, so a second call made before the first fix arrives
        // unregisters the first caller's listener, and only the latest caller hears the result.
        if (this.listener != null) {
            //先移除旧的listener，可能有不同的callback
            client.unRegisterLocationListener(this.listener);
            FLog.d(TAG, "LocationClient unRegisterLocationListener");
        }
        this.listener = listener;
        client.setLocationListener(listener);
        // The option is applied again on every call, so a client rebuilt after destroy gets the
        // same settings.
        client.setLocationOption(option);

        // Returns at once; the outcome arrives later through the listener just registered.
        client.startLocation();
    }

    /**
     * Locates the device first and searches from inside the fix callback; a null callback still
     * runs the searches, but only the failure toasts are seen.
     */
    public void searchPoi(final String keyword, final SearchCallback callback) {
        startLocation(new SearchListener("SearchNearByListener") {
            @Override
            public void onLocated(final LocationInfo locationInfo) {
                // Null and empty keywords both take the reverse-geocode path, and searchNearby
                // relies on this by passing an empty string.
                if (TextUtils.isEmpty(keyword)) {
                    LatLonPoint latLonPoint = new LatLonPoint(locationInfo.getLatitude(), locationInfo.getLongitude());
                    // Reverse-geocode query centred on the fix, with a radius of 3000.
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 3000, "autonavi");

                    // A new GeocodeSearch is made for each call and not kept, so separate searches
                    // share nothing.
                    GeocodeSearch geocodeSearch = new GeocodeSearch(ElnApplication.getInstance());
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        // Only reverse geocoding is requested here, so this callback is left
                        // empty.
                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }

                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // A null result is handled like a missing address and reported as a
                            // failure.
                            RegeocodeAddress regeocodeAddress = regeocodeResult == null ? null : regeocodeResult.getRegeocodeAddress();
                            if (callback != null) {
                                // The code treats status 0 with an address as success; any other
                                // status calls onFailure with no list.
                                if (i == 0 && regeocodeAddress != null) {
                                    List<PoiItem> poiList = regeocodeAddress.getPois();
                                    List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
                                    for (PoiItem item : poiList) {
                                        PoiInfo poiInfo = new PoiInfo();
                                        // Every POI gets the fix's city rather than a city of its
                                        // own, unlike the keyword branch below.
                                        poiInfo.setCity(locationInfo.getCity());
                                        LatLonPoint location = item.getLatLonPoint();
                                        // A POI without a point leaves latitude and longitude
                                        // unset on its PoiInfo.
                                        if (location != null) {
                                            poiInfo.setLatitude(location.getLatitude());
                                            poiInfo.setLongitude(location.getLongitude());
                                        }
                                        poiInfo.setTitle(item.getTitle());
                                        poiInfo.setSubTitle(item.getSnippet());
                                        poiInfoList.add(poiInfo);
                                    }
                                    // The list keeps the order in which the library returned the
                                    // POIs.
                                    callback.onSuccess(locationInfo, poiInfoList);
                                } else {
                                    callback.onFailure();
                                }
                            }
                        }
                    });
                    geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                } else {
                    // Keyword search limited to the fix's city code, with an empty type filter.
                    PoiSearch.Query query = new PoiSearch.Query(keyword, "", locationInfo.getCityCode());
                    // Only page 0 is fetched, with at most 20 results; later pages are never
                    // requested.
                    query.setPageSize(20);
                    query.setPageNum(0);

                    PoiSearch poiSearch = new PoiSearch(ElnApplication.getInstance(), query);
                    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult poiResult, int i) {
                            if (callback != null) {
                                if (i == 0) {
                                    List<PoiItem> poiList = poiResult.getPois();
                                    List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
                                    for (PoiItem item : poiList) {
                                        PoiInfo poiInfo = new PoiInfo();
                                        // Here each PoiInfo takes the POI's own city name.
                                        poiInfo.setCity(item.getCityName());
                                        LatLonPoint location = item.getLatLonPoint();
                                        if (location != null) {
                                            poiInfo.setLatitude(location.getLatitude());
                                            poiInfo.setLongitude(location.getLongitude());
                                        }
                                        poiInfo.setTitle(item.getTitle());
                                        poiInfo.setSubTitle(item.getSnippet());
                                        poiInfoList.add(poiInfo);
                                    }
                                    // locationInfo is the fix that started this search, and it is
                                    // passed back with the results.
                                    callback.onSuccess(locationInfo, poiInfoList);
                                } else {
                                    callback.onFailure();
                                }
                            }
                        }

                        @Override
                        public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
                        }
                    });
                    poiSearch.searchPOIAsyn();
                }
            }

            @Override
            public void onLocateFailed(int errorCode) {
                // Every other error code gets the generic message; in both cases the toast appears
                // before onFailure.
                if (errorCode == 12) {//没有权限
                    ToastUtil.showToast(ElnApplication.getInstance(), ElnApplication.getInstance().getString(R.string.location_fail_authority));
                } else {
                    ToastUtil.showToast(ElnApplication.getInstance(), ElnApplication.getInstance().getString(R.string.location_fail_wait));
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Shorthand for searchPoi with an empty keyword, which reverse-geocodes the fix to find nearby
     * POIs.
     */
    public void searchNearby(final SearchCallback callback) {
        searchPoi("", callback);
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Does nothing before the first startLocation or after destroy, because client is null
        // then.
        if (client != null) {
            FLog.d(TAG, "stopLocation");
            if (listener != null) {
                //移除当前的listener
                client.unRegisterLocationListener(listener);
                // Clearing the field leaves the next startLocation nothing to unregister.
                listener = null;
            }
            client.stopLocation();
        }
    }

    /**
     * Releases the client but keeps the instance and the option; listener also stays unless
     * stopLocation ran first.
     */
    public void destroy() {
        if (client != null) {
            FLog.d(TAG, "onDestroy");
            client.onDestroy();
        }
        // Reset even when already null, so a later startLocation always builds a fresh client.
        client = null;
    }
}
