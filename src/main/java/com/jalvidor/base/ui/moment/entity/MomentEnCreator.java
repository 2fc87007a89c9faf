/*
 * Lets Android rebuild MomentEn from a parcel through its package-private Parcel constructor and
 * allocate arrays of it. Each override forwards to a public helper that does the work.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MomentEnCreator implements Parcelable.Creator<MomentEn> {
    @Override
    public MomentEn createFromParcel(Parcel source) {
        return createMomentEn(source);
    }

    @Override
    public MomentEn[] newArray(int size) {
        return newMomentEnArray(size);
    }

    public MomentEn createMomentEn(Parcel source) {
        return new MomentEn(source);
    }

    public MomentEn[] newMomentEnArray(int size) {
        return new MomentEn[size];
    }
}
