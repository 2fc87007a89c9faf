/*
 * Carries a course's pass and read states as two ints. They are written and read in the same
 * order, so the Parcel constructor rebuilds what writeToParcel wrote.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pass and read state of a course (CourseInfoEn.pass_way).
 */
public class PassWay implements Parcelable {
    public int pass_state;
    public int read_state;

    public PassWay() {
    }

    /**
     * Reads pass_state before read_state; reversing the order on either side would swap the two
     * values.
     */
    protected PassWay(Parcel in) {
        pass_state = in.readInt();
        read_state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pass_state);
        dest.writeInt(read_state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this field to rebuild instances and arrays.
     */
    public static final Creator<PassWay> CREATOR = new Creator<PassWay>() {
        @Override
        public PassWay createFromParcel(Parcel in) {
            return new PassWay(in);
        }

        @Override
        public PassWay[] newArray(int size) {
            return new PassWay[size];
        }
    };
}
