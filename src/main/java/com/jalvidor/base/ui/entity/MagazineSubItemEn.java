/*
 * Holds a volume's id, volume string, cover, type and URL behind getters, passed between
 * components as a Parcelable. writeToParcel writes a long and then four strings, and the Parcel
 * constructor reads them back in that order.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A volume of a magazine.
 */
public class MagazineSubItemEn implements Parcelable {
    private long volume_id;
    private String volume;
    private String cover;
    private String type;
    private String url;

    public MagazineSubItemEn() {
    }

    /**
     * The field order must match writeToParcel exactly; Parcel stores no names, so a swap silently
     * assigns values to the wrong fields.
     */
    protected MagazineSubItemEn(Parcel in) {
        volume_id = in.readLong();
        volume = in.readString();
        cover = in.readString();
        type = in.readString();
        url = in.readString();
    }

    public long getVolume_id() {
        return volume_id;
    }

    public String getVolume() {
        return volume;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(volume_id);
        dest.writeString(volume);
        dest.writeString(cover);
        dest.writeString(type);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name to unparcel instances and arrays.
     */
    public static final Creator<MagazineSubItemEn> CREATOR = new Creator<MagazineSubItemEn>() {
        @Override
        public MagazineSubItemEn createFromParcel(Parcel in) {
            return new MagazineSubItemEn(in);
        }

        @Override
        public MagazineSubItemEn[] newArray(int size) {
            return new MagazineSubItemEn[size];
        }
    };
}
