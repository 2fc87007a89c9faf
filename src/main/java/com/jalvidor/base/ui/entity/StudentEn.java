/*
 * Holds a student's id, name and avatar image, and passes them through a Parcel as three strings.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

public class StudentEn extends BaseEntity implements Parcelable {
    /**
     * student_id (string): 学生id ,
     * student_name (string): 学生名称 ,
     * student_img (string): 学生头像
     */
    public String student_id;
    public String student_name;
    public String student_img;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go out in this order, and the Parcel constructor reads them back in
        // the same order. Null values survive the round trip as null.
        dest.writeString(this.student_id);
        dest.writeString(this.student_name);
        dest.writeString(this.student_img);
    }

    public StudentEn() {
    }

    protected StudentEn(Parcel in) {
        this.student_id = in.readString();
        this.student_name = in.readString();
        this.student_img = in.readString();
    }

    /**
     * Required by Parcelable. Android uses it to rebuild single students, or arrays of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<StudentEn> CREATOR = new Parcelable.Creator<StudentEn>() {
        @Override
        public StudentEn createFromParcel(Parcel source) {
            return createInstance(source);
        }

        @Override
        public StudentEn[] newArray(int size) {
            return createArray(size);
        }

        public StudentEn createInstance(Parcel source) {
            return new StudentEn(source);
        }

        public StudentEn[] createArray(int size) {
            return new StudentEn[size];
        }
    };
}
