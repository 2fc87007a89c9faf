/*
 * Holds a feed owner's profile, with name, avatar URL, level, signature, post and like counts,
 * plus that owner's posts as MomentEn items. It is Parcelable: writeToParcel writes the seven
 * scalar fields and then the post list. MomentOwnerEnCreator reads them back in the same order
 * into a fresh instance.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

import java.util.ArrayList;

/**
 * 刷圈 圈主条目
 */
public class MomentOwnerEn extends BaseEntity implements Parcelable {
	int user_id; // 用户id
	String person_name; // 圈主姓名
	String header_url; // 圈主头像URL
	String level_name; // 等级
	String personal_signature;//签名
	int blog_count;//动态数量
	int like_count;//赞数量
	/**
	 * Starts empty so that MomentOwnerEnCreator can read the parcelled posts straight into it.
	 */
	ArrayList<MomentEn> blogs = new ArrayList<>();

	public static final Creator<MomentOwnerEn> CREATOR = new MomentOwnerEnCreator();

	/**
	 * Needed by MomentOwnerEnCreator, which builds an empty instance and then fills its fields
	 * directly.
	 */
	public MomentOwnerEn() {

	}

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
		dest.writeInt(user_id);
		dest.writeString(person_name);
		dest.writeString(header_url);
		dest.writeString(level_name);
		dest.writeString(personal_signature);
		dest.writeInt(blog_count);
		dest.writeInt(like_count);
		// Goes last, and writeList parcels each MomentEn through that object's own writeToParcel,
		// so the reader must restore this list after all seven scalars.
		dest.writeList(blogs);
	}


	public int getUserId() {
		return user_id;
	}

	public void setUserId(int userId) {
		this.user_id = userId;
	}

	public String getPersonName() {
		return person_name;
	}

	public void setPersonName(String personName) {
		this.person_name = personName;
	}

	public String getHeaderUrl() {
		return header_url;
	}

	public void setHeaderUrl(String headerUrl) {
		this.header_url = headerUrl;
	}

	public String getLevelName() {
		return level_name;
	}

	public void setLevelName(String levelName) {
		this.level_name = levelName;
	}

	public String getPersonalSignature() {
		return personal_signature;
	}

	public void setPersonalSignature(String personal_signature) {
		this.personal_signature = personal_signature;
	}

	public int getBlogCount() {
		return blog_count;
	}

	public void setBlogCount(int blog_count) {
		this.blog_count = blog_count;
	}

	public int getLikeCount() {
		return like_count;
	}

	public void setLikeCount(int like_count) {
		this.like_count = like_count;
	}

	public ArrayList<MomentEn> getBlogs() {
		return blogs;
	}
	/**
	 * Replaces the list object itself; the creator does not call this setter and fills the initial
	 * list instead.
	 */
	public void setBlogs(ArrayList<MomentEn> blogs) {
		this.blogs = blogs;
	}
}
