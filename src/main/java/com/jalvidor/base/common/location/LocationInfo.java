/*
 * Immutable value holding the coordinates and city of one located position. SearchListener builds
 * it from a successful location result, and callers read it only through the getters.
 */
package com.jalvidor.base.common.location;

/**
 * A located position and the city it lies in.
 */
public class LocationInfo {

    /**
     * Degrees, copied unchanged from the location result.
     */
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;

    public LocationInfo(double latitude, double longitude, String city, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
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
