/*
 * Stand-in for AMap location's AMapLocationClient (com.amap.api.location): the served SDK asks
 * the vendor's servers. This one reports the position of the setting "amap.location" ("lat,lon";
 * default the software park in stubs/amap/pois.json), in the city of the nearest place of the POI
 * data file, to the listener on the main thread. A setting that is not "lat,lon" fails with
 * error code 1.
 */
package com.amap.api.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {

    private static final String DEFAULT_LOCATION = "26.0766,119.2695";
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private int started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final int run = ++started;
        final AMapLocation location = locate();
        PoiData.post(new Runnable() {
            @Override
            public void run() {
                // A stop or a newer start after this one drops the fix.
                if (run == started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private static AMapLocation locate() {
        String[] parts = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
        try {
            LatLonPoint point = new LatLonPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            PoiItem nearest = PoiData.nearest(point);
            return new AMapLocation(0, point.getLatitude(), point.getLongitude(),
                    nearest == null ? "" : nearest.getCityName(), nearest == null ? "" : PoiData.cityCode(nearest));
        } catch (RuntimeException e) {
            return new AMapLocation(1, 0, 0, null, null);
        }
    }

    public void stopLocation() {
        started++;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
