/*
 * Carries an exam's id and name, parceled as a long and then a string. The Parcel constructor must
 * read them in the same order that writeToParcel writes them.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The exam that passes a course (CourseChallengeEn.quiz).
 */
public class CourseExam implements Parcelable {
    public long id;
    public String name;

    public CourseExam() {
    }

    /**
     * Reads id before name, the order writeToParcel uses; Parcel keeps no field names, so a swap
     * would break the read.
     */
    protected CourseExam(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Creator<CourseExam> CREATOR = new Creator<CourseExam>() {
        @Override
        public CourseExam createFromParcel(Parcel in) {
            return new CourseExam(in);
        }

        @Override
        public CourseExam[] newArray(int size) {
            return new CourseExam[size];
        }
    };
}
