/*
 * Rebuilds PracticeResultData from a Parcel and makes typed arrays of it for the Parcelable
 * framework. The untyped createFromParcel and newArray delegate to the typed parseParcel and
 * createArray.
 */
package com.jalvidor.base.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PracticeResultDataCreator implements Parcelable.Creator {

    /**
     * Calls the protected constructor, which is reachable because both classes share the same
     * package.
     */
    public PracticeResultData parseParcel(Parcel source) {
        return new PracticeResultData(source);
    }

    public PracticeResultData[] createArray(int size) {
        return new PracticeResultData[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
