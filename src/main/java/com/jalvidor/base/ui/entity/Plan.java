/*
 * Holds a study plan's id, name and its gold and experience rewards, both kept as text, and lets a
 * Plan travel between Android components inside a Parcel. writeToParcel and the Parcel constructor
 * are a matched pair, and CREATOR rebuilds objects through that constructor.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The study plan an item belongs to, with the rewards it gives.
 */
public class Plan implements Parcelable {
    private long id;
    private String name;
    private String gold;
    private String experience;

    public Plan() {
    }

    /**
     * Reads id, name, gold and experience in exactly the order writeToParcel writes them, so a
     * field added on one side must go in at the same position on the other.
     */
    protected Plan(Parcel in) {
        id = in.readLong();
        name = in.readString();
        gold = in.readString();
        experience = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getGold() {
        return gold;
    }

    public String getExperience() {
        return experience;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(gold);
        dest.writeString(experience);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
