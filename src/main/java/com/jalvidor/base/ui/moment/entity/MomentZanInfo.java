/*
 * Holds one like on a post: the like record id, the liking user's id, name, avatar URL and
 * department, the post id and the like time, plus a local Flag. It is Parcelable through
 * MomentZanInfoCreator, which reads the same seven fields that writeToParcel writes, in the same
 * order.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

public class MomentZanInfo extends BaseEntity implements Parcelable {

	public long like_id; // 点赞记录Id
	public String like_user_id; // 点赞人Id
	public String like_user_name; // 点赞人姓名
	public String like_user_header_url; // 点赞人头像Url
	public String like_user_department; // 点赞人部门
	public long blog_id; // 刷圈Id
	public String like_time; // 点赞时间
	/**
	 * Not written to the parcel, so a rebuilt copy starts with Flag 0 whatever the original held.
	 */
	private int Flag = 0; // 编辑标记

	public static final Creator<MomentZanInfo> CREATOR = new MomentZanInfoCreator();


	/**
	 * 序列化函数
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 序列化函数
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match MomentZanInfoCreator.createMomentZanInfo field for field.
		dest.writeLong(like_id);
		dest.writeString(like_user_id);
		dest.writeString(like_user_name);
		dest.writeString(like_user_header_url);
		dest.writeString(like_user_department);
		dest.writeLong(blog_id);
		dest.writeString(like_time);
	}

	public int getFlag() {
		return Flag;
	}

	public void setFlag(int flag) {
		Flag = flag;
	}

	public long getLikeId() {
		return like_id;
	}

	public void setLikeId(long like_id) {
		this.like_id = like_id;
	}

	/**
	 * Returns like_user_id, the id of the user who liked the post; getAuthorName and getHeaderUrl
	 * below likewise return that user's name and avatar URL.
	 */
	public String getAuthorId() {
		return like_user_id;
	}

	public void setAuthorId(String like_user_id) {
		this.like_user_id = like_user_id;
	}

	public String getAuthorName() {
		return like_user_name;
	}

	public void setAuthorName(String like_user_name) {
		this.like_user_name = like_user_name;
	}

	public String getHeaderUrl() {
		return like_user_header_url;
	}

	public void setHeaderUrl(String like_user_header_url) {
		this.like_user_header_url = like_user_header_url;
	}

	public String getDepartment() {
		return like_user_department;
	}

	public void setDepartment(String like_user_department) {
		this.like_user_department = like_user_department;
	}

	public long getBlogId() {
		return blog_id;
	}

	public void setBlogId(long blog_id) {
		this.blog_id = blog_id;
	}

	public String getLikeTime() {
		return like_time;
	}

	public void setLikeTime(String like_time) {
		this.like_time = like_time;
	}


}
