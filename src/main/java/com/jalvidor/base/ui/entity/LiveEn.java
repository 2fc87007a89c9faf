/*
 * Read-only live-session data. getTimeStr returns either the whole time text or only the part
 * after its first space.
 */
package com.jalvidor.base.ui.entity;

/**
 * A live session; type live|meeting|open, status not_start|on_live|over.
 */
public class LiveEn {
    private long id;
    private String name;
    private String img;
    private String lecture;
    private String type;
    private String status;
    private int rest_count;
    private String time_str;
    private boolean has_study;
    private int day;
    private int month;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getLecture() {
        return lecture;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public int getRest_count() {
        return rest_count;
    }

    public String getTimeStr() {
        return time_str;
    }

    /** With timeOnly the date part before the first space is left out. */
    public String getTimeStr(boolean timeOnly) {
        // Example: "today 19:30" gives "19:30". A null text, a text without a space, or a text
        // whose first space is at index 0 is returned unchanged.
        if (timeOnly && time_str != null && time_str.indexOf(' ') > 0) {
            return time_str.substring(time_str.indexOf(' ') + 1);
        }
        return time_str;
    }

    public boolean isHas_study() {
        return has_study;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }
}
