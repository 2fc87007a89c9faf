/*
 * Rebuilds CourseInfoEn objects from a Parcel by reading each field in the order writeToParcel
 * wrote it, and makes typed arrays for the Parcelable framework.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.ui.entity.Plan;

final class CourseInfoEnCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CourseInfoEn[] createArray(int size) {
        return new CourseInfoEn[size];
    }

    /**
     * Begins from a freshly constructed entity so that field initializers run first. This matters
     * for labels, which readList fills in place, while plan and completed_in_plan are replaced by
     * what is read.
     */
    public CourseInfoEn readEntity(Parcel in) {
        CourseInfoEn entity = new CourseInfoEn();
        entity.status = in.readString();
        entity.course_id = in.readLong();
        entity.course_name = in.readString();
        entity.course_info = in.readString();
        entity.star_level = in.readFloat();
        entity.thumbnail_url = in.readString();
        entity.lecturer_id = in.readInt();
        entity.lecturer_name = in.readString();
        entity.lastStudyTime = in.readString();
        entity.lastStudyCourseWare = in.readString();
        // A boolean comes back true only for the int 1; any other int becomes false.
        entity.is_favor = in.readInt() == 1 ? true : false;
        entity.pack_size = in.readLong();
        entity.pack_url = in.readString();
        entity.pack_status = in.readInt();
        entity.course_version = in.readInt();
        entity.is_like = in.readInt() == 1 ? true : false;
        entity.evaluation_state = in.readInt();
        // Class loaders are passed so the framework can resolve the CourseLabelEn, PassWay and
        // Plan classes stored in the Parcel.
        in.readList(entity.labels, CourseLabelEn.class.getClassLoader());
        entity.pass_way = in.readParcelable(PassWay.class.getClassLoader());
        entity.is_download = in.readInt() == 1 ? true : false;
        entity.need_update_complete_status = in.readInt()== 1 ? true : false;
        entity.plan = in.readParcelable(Plan.class.getClassLoader());
        entity.completed_in_plan = in.readParcelable(Plan.class.getClassLoader());
        entity.is_order = in.readInt()== 1 ? true : false;
        entity.solution_id = in.readLong();
        entity.is_arranged = in.readInt() == 1;
        entity.is_elective = in.readInt() == 1;
        return entity;
    }

}
