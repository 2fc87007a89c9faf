package com.jalvidor.base.ui.entity;

/**
 * What a training class sign-in sends: the signing, the course and where the user is.
 */
public class SignInfoEn {
    private String signId;
    private String courseId;
    private String endTime;
    private String province;
    private String city;
    private String district;
    private String address;
    private String longitude;
    private String latitude;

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
