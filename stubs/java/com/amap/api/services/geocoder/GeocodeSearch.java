/*
 * Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder): the served SDK asks
 * the vendor's servers. A reverse geocode here answers with the places of the POI data file
 * within the query's radius, nearest first, on the main thread (code 0).
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PoiData;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(PoiData.near(query.point, query.radius)));
        final OnGeocodeSearchListener target = listener;
        PoiData.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
