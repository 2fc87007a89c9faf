/*
 * Home message record packed into an Android Parcel: writeToParcel writes the seven fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Identity rests on item_id alone, so equals and hashCode treat two messages with the same
 * item_id as one entry, whatever their other fields hold.
 */
package com.jalvidor.base.ui.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;

public class HomeMessageEn extends PlaceholderBase implements Parcelable {

    //计划
    public static final String PLAN = "plan";

    //评估
    public static final String SURVEY = "survey";

    public static final String LIVE = "live";

    public int item_id;

    public String biz_id;

    //类型标识

    public String biz_type;

    public String title;

    public String content;

    public String release_time;

    public boolean is_read;


    public static final String ANNOUNCEMENT = "announcement";

    public static final String ANNOUNCEMENT_CHANGE = "announcement_change";

    public static final String ARRANGE_CHANGE = "arrange_change";

    public static final String TRAINING_CLASS = "training_class";

    public static final String OPTION_COURSE = "option_course";

    public static final String OPTION_TRAINING_CLASS = "option_training_class";

    public HomeMessageEn(int item_id) {
        this.item_id = item_id;
    }

    /**
     * Read order must mirror writeToParcel exactly; is_read travels as an int where only 1 means
     * true.
     */
    protected HomeMessageEn(Parcel in) {
        this.item_id = in.readInt();
        this.biz_id = in.readString();
        this.biz_type = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.release_time = in.readString();
        this.is_read = in.readInt() == 1;
    }

    /**
     * Both framework methods delegate to createEntity and createEntityArray, which build the
     * object from the Parcel or an empty array of the requested size.
     */
    public static final Parcelable.Creator<HomeMessageEn> CREATOR = new Creator() {
        public HomeMessageEn createEntity(android.os.Parcel source) {
            return new HomeMessageEn(source);
        }

        public HomeMessageEn[] createEntityArray(int size) {
            return new HomeMessageEn[size];
        }

        @Override
        public HomeMessageEn createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public HomeMessageEn[] newArray(int size) {
            return createEntityArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_id);
        dest.writeString(this.biz_id);
        dest.writeString(this.biz_type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.release_time);
        dest.writeInt(this.is_read ? 1 : 0);
    }

    /**
     * Returns item_id itself, which matches equals comparing only item_id; item 42 hashes to 42.
     */
    @Override
    public int hashCode() {
        return item_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeMessageEn that = (HomeMessageEn) o;

        return item_id == that.item_id;
    }
}
