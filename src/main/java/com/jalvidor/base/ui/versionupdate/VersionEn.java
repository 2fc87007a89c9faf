/*
 * Describes the newest app version and travels between components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order: has_new_version, new_version,
 * need_update, description, url.
 */
package com.jalvidor.base.ui.versionupdate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest app version: whether it is newer, whether it is required, what changed and where
 * the package is.
 */
public class VersionEn implements Parcelable {
    public boolean has_new_version;
    public String new_version;
    public boolean need_update;
    public String description;
    public String url;

    public VersionEn() {
    }

    /**
     * Reads in the exact order writeToParcel writes; each boolean comes back as true only when the
     * stored int is 1.
     */
    protected VersionEn(Parcel in) {
        has_new_version = in.readInt() == 1;
        new_version = in.readString();
        need_update = in.readInt() == 1;
        description = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as ints, 1 for true and 0 for false.
        dest.writeInt(has_new_version ? 1 : 0);
        dest.writeString(new_version);
        dest.writeInt(need_update ? 1 : 0);
        dest.writeString(description);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionEn> CREATOR = new Creator<VersionEn>() {
        @Override
        public VersionEn createFromParcel(Parcel in) {
            return new VersionEn(in);
        }

        @Override
        public VersionEn[] newArray(int size) {
            return new VersionEn[size];
        }
    };
}
