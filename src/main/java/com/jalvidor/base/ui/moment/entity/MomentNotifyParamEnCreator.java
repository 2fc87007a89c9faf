/*
 * Serves as MentionUser.CREATOR. newArray returns an array of nulls of the given size, and
 * createMomentNotifyParamEn builds an empty MentionUser and sets its fields directly, which works
 * because both classes share a package.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MentionUser from a parcel.
 */
final class MomentNotifyParamEnCreator implements Parcelable.Creator<MentionUser> {
	@Override
	public MentionUser createFromParcel(Parcel source) {
		return createMomentNotifyParamEn(source);
	}

	@Override
	public MentionUser[] newArray(int size) {
		return newMomentNotifyParamEnArray(size);
	}

	public MentionUser[] newMomentNotifyParamEnArray(int size) {
		return new MentionUser[size];
	}

	/**
	 * Reads UserId and then UserName, the order MentionUser.writeToParcel writes them.
	 */
	public MentionUser createMomentNotifyParamEn(Parcel source) {
		MentionUser realSurveyCompareNewEn = new MentionUser();
		realSurveyCompareNewEn.UserId = source.readString();
		realSurveyCompareNewEn.UserName = source.readString();
		return realSurveyCompareNewEn;
	}
}
