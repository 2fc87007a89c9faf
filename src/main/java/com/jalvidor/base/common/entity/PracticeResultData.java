/*
 * Practice result counters that can pass between Android components inside a Parcel. The
 * constructor reads the seven ints in the same order that writeToParcel writes them. CREATOR hands
 * incoming parcels to PracticeResultDataCreator, which calls that constructor.
 */
package com.jalvidor.base.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;

public class PracticeResultData extends PlaceholderBase implements Parcelable {
    public int to_do;
    public int total;
    public int current_state;
    public int state;
    public int rank;
    public int coin;
    public int exp;

    public static final int PASS = 1;
    public static final int UNPASS = 0;

    /**
     * Reads must stay in writeToParcel's order, so a new field has to be added at the same
     * position in both methods.
     */
    protected PracticeResultData(Parcel in) {
        to_do = in.readInt();
        total = in.readInt();
        current_state = in.readInt();
        state = in.readInt();
        rank = in.readInt();
        coin = in.readInt();
        exp = in.readInt();
    }

    public static final Creator<PracticeResultData> CREATOR = new PracticeResultDataCreator();

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(to_do);
        dest.writeInt(total);
        dest.writeInt(current_state);
        dest.writeInt(state);
        dest.writeInt(rank);
        dest.writeInt(coin);
        dest.writeInt(exp);
    }
}
