/*
 * Holds a question's id, text and answer count as a Parcelable. writeToParcel writes a long, a
 * string and an int in that order, and MomentProblemEnCreator reads them back the same way, so a
 * new field must be added to both at the same place.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

/**
 * 好问title
 */
public class MomentProblemEn extends BaseEntity implements Parcelable {

	long ShareId; // 问题ID
	String Content; // 问题内容
	int AnswerCount; // 回答数


	public static final Creator<MomentProblemEn> CREATOR = new MomentProblemEnCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ShareId);
		dest.writeString(Content);
		dest.writeInt(AnswerCount);
	}
	public long getShareId() {
		return ShareId;
	}

	public void setShareId(long shareId) {
		ShareId = shareId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getAnswerCount() {
		return AnswerCount;
	}

	public void setAnswerCount(int answerCount) {
		AnswerCount = answerCount;
	}
}
