/*
 * Carries one sign-in: the sign and course ids, an end time, and the user's location as province,
 * city, district, address and longitude and latitude. Every field is a public String with a getter
 * and no setter, so writers assign the fields directly.
 */
package com.jalvidor.base.ui.entity;

/**
 * What a training class sign-in sends: the signing, the course and where the user is.
 */
public class SignInfoEn {
    public String signId;
    public String courseId;
    public String endTime;
    public String province;
    public String city;
    public String district;
    public String address;
    public String longitude;
    public String latitude;

    public String getSignId() {
        return signId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
