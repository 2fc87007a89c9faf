/*
 * Serves as MomentOwnerEn.CREATOR. It builds an empty MomentOwnerEn and fills its package-private
 * fields from the parcel, in the order writeToParcel writes them.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MomentOwnerEnCreator implements Parcelable.Creator<MomentOwnerEn> {
	@Override
	public MomentOwnerEn createFromParcel(Parcel source) {
		return createMomentOwnerEn(source);
	}

	@Override
	public MomentOwnerEn[] newArray(int size) {
		return newMomentOwnerEnArray(size);
	}

	public MomentOwnerEn[] newMomentOwnerEnArray(int size) {
		return new MomentOwnerEn[size];
	}

	public MomentOwnerEn createMomentOwnerEn(Parcel source) {
		MomentOwnerEn realSurveyCompareNewEn = new MomentOwnerEn();
		realSurveyCompareNewEn.user_id = source.readInt();
		realSurveyCompareNewEn.person_name = source.readString();
		realSurveyCompareNewEn.header_url = source.readString();
		realSurveyCompareNewEn.level_name = source.readString();
		realSurveyCompareNewEn.personal_signature = source.readString();
		realSurveyCompareNewEn.blog_count = source.readInt();
		realSurveyCompareNewEn.like_count = source.readInt();
		// readList appends into the list the new instance already holds. It uses MomentEn's class
		// loader so that each parcelled post can be rebuilt through MomentEn.CREATOR.
		source.readList(realSurveyCompareNewEn.blogs, MomentEn.class.getClassLoader());
		return realSurveyCompareNewEn;
	}
}
