/*
 * Carries the outcome shown after a course is studied: pass and read states, rank, coin and
 * experience rewards, and whether an evaluation was completed, with toString listing all six
 * values in one line.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;

/**
 * 学习完成后的结果
 */
public class CourseCompleteEn extends PlaceholderBase implements Parcelable{

    public int pass_state;//通关状态 0未通过 1通过
    public int read_state;//学习状态 0未读完 1以读完
    public int rank;      //排名
    public int coin;      //可获得金币
    public int exp;
    /**
     * Written to the Parcel after exp, so a restored copy keeps its evaluation_state.
     */
    public int evaluation_state; //评价状态 0未完成 1完成
    /**
     * Value that evaluation_state takes once the evaluation is done; 0 means it is not done yet.
     */
    public static final int EVALUATED = 1;

    @Override
    public String toString() {
        // Builds one string of all six public fields, for example CourseCompleteEn{pass_state=1,
        // read_state=1, rank=3, coin=10, exp=5, evaluation_state=0}.
        return "CourseCompleteEn{" +
                "pass_state=" + pass_state +
                ", read_state=" + read_state +
                ", rank=" + rank +
                ", coin=" + coin +
                ", exp=" + exp +
                ", evaluation_state=" + evaluation_state +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel; these six ints are carried.
        dest.writeInt(this.pass_state);
        dest.writeInt(this.read_state);
        dest.writeInt(this.rank);
        dest.writeInt(this.coin);
        dest.writeInt(this.exp);
        dest.writeInt(this.evaluation_state);
    }

    public static final Creator<CourseCompleteEn> CREATOR = new Creator<CourseCompleteEn>() {
        public CourseCompleteEn[] newArray(int size) {
            return new CourseCompleteEn[size];
        }

        @Override
        public CourseCompleteEn createFromParcel(Parcel source) {
            // The fields are public, so the creator fills a fresh instance directly instead of
            // using a Parcel constructor.
            CourseCompleteEn en = new CourseCompleteEn();
            en.pass_state = source.readInt();
            en.read_state = source.readInt();
            en.rank = source.readInt();
            en.coin = source.readInt();
            en.exp = source.readInt();
            en.evaluation_state = source.readInt();
            return en;
        }
    };
}
