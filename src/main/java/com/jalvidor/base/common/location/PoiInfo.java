/*
 * Mutable holder for one place result. It is filled field by field through the setters and then
 * read for its title, address line and coordinates.
 */
package com.jalvidor.base.common.location;

/**
 * A place found near a position or by a keyword: its name, address line, city and point.
 */
public class PoiInfo {

    private String title;
    private String subTitle;
    private String city;
    /**
     * Latitude and longitude stay 0 until they are set, so a result that was never filled points
     * at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
