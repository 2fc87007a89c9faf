/*
 * Holds one course history entry and carries it between Android components as a Parcelable,
 * including its nested plan.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

public class CourseHistoryEn extends BaseEntity implements Parcelable {
    public long id;
    public long task_id;
    public String task_type;
    public String name;
    public String view_time;
    public String thumbnail_url;
    public boolean is_elective;
    private Plan plan;
    public String solution_id;
    public boolean isCheck;

    /**
     * Never returns null. A missing plan is created empty on first access and kept, so later calls
     * return the same object.
     */
    public Plan getPlan() {
        if (plan == null) {
            plan = new Plan();
        }
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Here
        // thumbnail_url is written before view_time, unlike the field order.
        out.writeLong(this.id);
        out.writeLong(this.task_id);
        out.writeString(this.task_type);
        out.writeString(this.name);
        out.writeString(this.thumbnail_url);
        out.writeString(this.view_time);
        // Booleans go out as one byte, 1 or 0, and read back as true for any non-zero byte.
        out.writeByte(this.is_elective ? (byte) 1 : (byte) 0);
        out.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        // Uses the raw field rather than getPlan, so a null plan is written as null and reads back
        // as null. getPlan then supplies an empty one.
        out.writeParcelable(this.plan, 0);
        out.writeString(this.solution_id);
    }

    public CourseHistoryEn() {
    }

    protected CourseHistoryEn(Parcel in) {
        this.id = in.readLong();
        this.task_id = in.readLong();
        this.task_type = in.readString();
        this.name = in.readString();
        this.thumbnail_url = in.readString();
        this.view_time = in.readString();
        this.is_elective = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
        // The Plan class loader is needed to rebuild the nested Parcelable.
        this.plan = in.readParcelable(Plan.class.getClassLoader());
        this.solution_id = in.readString();
    }

    public static final Parcelable.Creator<CourseHistoryEn> CREATOR = new Parcelable.Creator<CourseHistoryEn>() {
        @Override
        public CourseHistoryEn createFromParcel(Parcel source) {
            return createInstance(source);
        }

        @Override
        public CourseHistoryEn[] newArray(int size) {
            return createArray(size);
        }

        public CourseHistoryEn createInstance(Parcel source) {
            return new CourseHistoryEn(source);
        }

        public CourseHistoryEn[] createArray(int size) {
            return new CourseHistoryEn[size];
        }
    };
}
