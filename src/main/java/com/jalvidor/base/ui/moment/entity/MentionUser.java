/*
 * Holds the id and name of one user to notify, as a Parcelable and Serializable value.
 * writeToParcel writes UserId and then UserName, and MomentNotifyParamEnCreator reads them back in
 * that order, so the two classes must change together.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

import java.io.Serializable;

/**
 * 刷圈 通知参数
 */
public class MentionUser extends BaseEntity implements Parcelable, Serializable {
	public static final Creator<MentionUser> CREATOR = new MomentNotifyParamEnCreator();
	/** 用户id */
	String UserId;
	/** 用户名 */
	String UserName;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(UserId);
		dest.writeString(UserName);
	}
}
