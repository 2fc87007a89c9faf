/*
 * Rebuilds CourseTrainAndChapterEn from a Parcel through the raw Parcelable.Creator interface. Its
 * untyped methods delegate to the typed createArray and readEntity.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseTrainAndChapterEnCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The array's runtime type is CourseTrainAndChapterEn[], although the signature says
        // Object[].
        return createArray(size);
    }

    public CourseTrainAndChapterEn[] createArray(int size) {
        return new CourseTrainAndChapterEn[size];
    }

    /**
     * Reads chapters and then pass_way, mirroring writeToParcel. readList adds to the empty list
     * from the field initializer.
     */
    public CourseTrainAndChapterEn readEntity(Parcel in) {
        CourseTrainAndChapterEn entity = new CourseTrainAndChapterEn();
        in.readList(entity.chapters, CourseChapterDataEn.class.getClassLoader());
        // readParcelable yields null when null was written, so pass_way may be null afterwards.
        entity.pass_way = in.readParcelable(CourseChallengeEn.class.getClassLoader());
        return entity;
    }

}
