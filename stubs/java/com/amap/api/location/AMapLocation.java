/*
 * Stand-in for AMap location's AMapLocation (com.amap.api.location): a fix, its city and an error
 * code (0 = located).
 */
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;

    AMapLocation(int errorCode, double latitude, double longitude, String city, String cityCode) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
    }

    /**
     * The stub client only produces 0 or 1, unlike AMap's many error codes.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
