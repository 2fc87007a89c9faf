/*
 * Stand-in for AMap location's AMapLocationClientOption (com.amap.api.location). The stand-in
 * client always gives one fix per start, so the settings are only kept.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving
    }

    AMapLocationMode locationMode;
    boolean needAddress;
    boolean onceLocation;
    long httpTimeOut;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    /**
     * Ignores its flag, as do setKillProcess and setMockEnable, whereas AMap's option keeps it.
     */
    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        httpTimeOut = timeout;
        return this;
    }

    public AMapLocationClientOption setKillProcess(boolean kill) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mock) {
        return this;
    }
}
