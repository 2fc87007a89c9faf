/*
 * Carries one assigned plan task and implements Android Parcelable so it can be passed in a Bundle
 * or Intent. writeToParcel and the Parcel constructor move the same nine fields in the same order,
 * and CREATOR lets the platform rebuild instances through that constructor.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEn;

public class TaskEn extends BaseEn implements Parcelable {

    /**
     * These are String values, so comparing them with a String field needs equals, not ==.
     */
    public final static String STATUS_UNREAD = "unread";
    public final static String STATUS_INREAD = "inread";
    public final static String STATUS_FAIL = "invalid";
    public final static String STATUS_SUCCESS = "passed";

    public final static String TYPE_ELECTIVE = "microCourse";
    public final static String TYPE_TRAINING = "trainingClass";

    public long plan_id;
    public String plan_name;
    public String plan_category;
    public String end_time;
    public String gold;
    public String experience;
    public String status;
    public String img_url;
    public int finish_rate;

    /**
     * Empty constructor for building a task field by field; it must be declared because the Parcel
     * constructor removes Java's implicit default one.
     */
    public TaskEn() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.plan_id);
        dest.writeString(this.plan_name);
        dest.writeString(this.plan_category);
        dest.writeString(this.end_time);
        dest.writeString(this.gold);
        dest.writeString(this.experience);
        dest.writeString(this.status);
        dest.writeString(this.img_url);
        dest.writeInt(this.finish_rate);
    }

    protected TaskEn(Parcel in) {
        this.plan_id = in.readLong();
        this.plan_name = in.readString();
        this.plan_category = in.readString();
        this.end_time = in.readString();
        this.gold = in.readString();
        this.experience = in.readString();
        this.status = in.readString();
        this.img_url = in.readString();
        this.finish_rate = in.readInt();
    }

    public static final Parcelable.Creator<TaskEn> CREATOR = new Parcelable.Creator<TaskEn>() {
        @Override
        public TaskEn createFromParcel(Parcel source) {
            return new TaskEn(source);
        }

        @Override
        public TaskEn[] newArray(int size) {
            return new TaskEn[size];
        }
    };
}
