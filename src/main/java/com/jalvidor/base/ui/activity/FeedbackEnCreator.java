/*
 * Rebuilds FeedbackEn objects from a Parcel through their Parcel constructor and makes typed
 * arrays, as the Parcelable contract requires for the FeedbackInfo extra.
 */
package com.jalvidor.base.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.ui.activity.FeedbackHistoryActivity.FeedbackEn;

final class FeedbackEnCreator implements Parcelable.Creator<FeedbackEn> {
    @Override
    public FeedbackEn createFromParcel(Parcel source) {
        return new FeedbackEn(source);
    }

    @Override
    public FeedbackEn[] newArray(int size) {
        return new FeedbackEn[size];
    }
}
