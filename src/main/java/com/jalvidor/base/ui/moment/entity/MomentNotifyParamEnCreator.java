package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MomentNotifyParamEn from a parcel.
 */
final class MomentNotifyParamEnCreator implements Parcelable.Creator<MomentNotifyParamEn> {
	@Override
	public MomentNotifyParamEn createFromParcel(Parcel source) {
		return createMomentNotifyParamEn(source);
	}

	@Override
	public MomentNotifyParamEn[] newArray(int size) {
		return newMomentNotifyParamEnArray(size);
	}

	public MomentNotifyParamEn[] newMomentNotifyParamEnArray(int size) {
		return new MomentNotifyParamEn[size];
	}

	/**
	 * Fields are set directly, which works because this class shares the entity package. The read
	 * order must mirror writeToParcel.
	 */
	public MomentNotifyParamEn createMomentNotifyParamEn(Parcel source) {
		MomentNotifyParamEn realSurveyCompareNewEn = new MomentNotifyParamEn();
		realSurveyCompareNewEn.UserId = source.readString();
		realSurveyCompareNewEn.UserName = source.readString();
		return realSurveyCompareNewEn;
	}
}
