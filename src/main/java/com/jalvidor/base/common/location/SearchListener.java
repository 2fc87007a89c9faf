/*
 * Splits the location client's single callback into two abstract callbacks that a subclass
 * implements. Each outcome is logged under the name given to the constructor.
 */
package com.jalvidor.base.common.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jalvidor.lib.log.FLog;

/**
 * Turns a location fix into onLocated, or its error code into onLocateFailed.
 */
public abstract class SearchListener implements AMapLocationListener {

    private final String name;

    public SearchListener(String name) {
        this.name = name;
    }

    public abstract void onLocated(LocationInfo locationInfo);

    public abstract void onLocateFailed(int errorCode);

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a good reading. A null location counts as a failure and is reported
        // as onLocateFailed(-1).
        if (location != null && location.getErrorCode() == 0) {
            FLog.d(name, "located " + location.getLatitude() + "," + location.getLongitude());
            onLocated(new LocationInfo(location.getLatitude(), location.getLongitude(),
                    location.getCity(), location.getCityCode()));
        } else {
            int code = location == null ? -1 : location.getErrorCode();
            FLog.d(name, "locate failed " + code);
            onLocateFailed(code);
        }
    }
}
