/*
 * Stand-in for AMap search's PoiItem (com.amap.api.services.core): a place of the POI data file.
 */
package com.amap.api.services.core;

/**
 * Unlike AMap's PoiItem, it carries no POI id and no getCityCode getter.
 */
public class PoiItem {

    private final String title;
    private final String snippet;
    private final String cityName;
    final String cityCode;
    private final LatLonPoint point;

    PoiItem(String title, String snippet, String cityName, String cityCode, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
