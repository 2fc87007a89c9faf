/*
 * Serves as MomentProblemEn.CREATOR. Each override forwards to a public helper, and the helper
 * sets the package-private fields of a new instance directly.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MomentProblemEnCreator implements Parcelable.Creator<MomentProblemEn> {
	@Override
	public MomentProblemEn createFromParcel(Parcel source) {
		return createMomentProblemEn(source);
	}

	@Override
	public MomentProblemEn[] newArray(int size) {
		return newMomentProblemEnArray(size);
	}

	/**
	 * Reads ShareId, then Content, then AnswerCount, matching MomentProblemEn.writeToParcel.
	 */
	public MomentProblemEn createMomentProblemEn(Parcel source) {
		MomentProblemEn realSurveyCompareNewEn = new MomentProblemEn();
		realSurveyCompareNewEn.ShareId = source.readLong();
		realSurveyCompareNewEn.Content = source.readString();
		realSurveyCompareNewEn.AnswerCount = source.readInt();
		return realSurveyCompareNewEn;
	}

	public MomentProblemEn[] newMomentProblemEnArray(int size) {
		return new MomentProblemEn[size];
	}
}
