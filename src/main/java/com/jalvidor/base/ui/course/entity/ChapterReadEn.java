/*
 * Holds a learner's progress and reward numbers for one chapter, such as pass and read state,
 * rank, coin and exp. It passes them through an Android Parcel as a flat run of eight ints,
 * written and read in the same order.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

public class ChapterReadEn extends BaseEntity implements Parcelable {

	/** 学习状态 (0:未学习,1:进行中,2:已完成) */
	public static final int STATE_UNSTART = 0;
	public static final int STATE_DOING = 1;
	public static final int STATE_DONE = 2;

	public int pass_state;
	public int read_state;
	public int to_begin;
	public int to_expire;
	public boolean is_valid;
	public int rank;
	public int coin;
	public int exp;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pass_state);
		dest.writeInt(read_state);
		dest.writeInt(to_begin);
		dest.writeInt(to_expire);
		// is_valid is stored as an int; on reading, only 1 becomes true, so any other value gives
		// false.
		dest.writeInt(is_valid ? 1 : 0);
		dest.writeInt(rank);
		dest.writeInt(coin);
		dest.writeInt(exp);
	}

	public static final Creator<ChapterReadEn> CREATOR = new Creator<ChapterReadEn>() {
		@Override
		public ChapterReadEn createFromParcel(Parcel source) {
			// Fields are filled on a no-argument instance in write order.
			ChapterReadEn en = new ChapterReadEn();
			en.pass_state = source.readInt();
			en.read_state = source.readInt();
			en.to_begin = source.readInt();
			en.to_expire = source.readInt();
			en.is_valid = source.readInt() == 1 ? true : false;
			en.rank = source.readInt();
			en.coin = source.readInt();
			en.exp = source.readInt();
			return en;
		}

		@Override
		public ChapterReadEn[] newArray(int size) {
			return new ChapterReadEn[size];
		}
	};
}
