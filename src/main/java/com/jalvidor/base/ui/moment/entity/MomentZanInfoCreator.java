/*
 * Serves as MomentZanInfo.CREATOR. It rebuilds a like record from a parcel by setting the fields
 * of a new instance directly, and it allocates arrays of the given size on request.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MomentZanInfoCreator implements Parcelable.Creator<MomentZanInfo> {
	@Override
	public MomentZanInfo createFromParcel(Parcel source) {
		return createMomentZanInfo(source);
	}

	@Override
	public MomentZanInfo[] newArray(int size) {
		return newMomentZanInfoArray(size);
	}

	/**
	 * Reads like_id, the four user strings, blog_id and like_time in writeToParcel's order. Flag
	 * is not in the parcel, so it keeps its initial 0.
	 */
	public MomentZanInfo createMomentZanInfo(Parcel source) {
		MomentZanInfo realSurveyCompareNewEn = new MomentZanInfo();
		realSurveyCompareNewEn.like_id = source.readLong();
		realSurveyCompareNewEn.like_user_id = source.readString();
		realSurveyCompareNewEn.like_user_name = source.readString();
		realSurveyCompareNewEn.like_user_header_url = source.readString();
		realSurveyCompareNewEn.like_user_department = source.readString();
		realSurveyCompareNewEn.blog_id = source.readLong();
		realSurveyCompareNewEn.like_time = source.readString();
		return realSurveyCompareNewEn;
	}

	public MomentZanInfo[] newMomentZanInfoArray(int size) {
		return new MomentZanInfo[size];
	}
}
