/*
 * Describes one node of a course chapter: its courseware kind (one of the COURSE_WARE_TYPE_* codes
 * held in node_type), its location, read state, size, duration and optional practice pages.
 * Identity rests on chapter_node_id alone through equals and hashCode, so collections treat nodes
 * sharing an id as the same node. writeToParcel and CREATOR.createFromParcel carry every field
 * except readEnd, and the two must list the fields in the same order.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;

import java.util.ArrayList;

public class CourseChapterNodeEn extends PlaceholderBase implements Parcelable {
	/**
	 * 视频文件
	 */
	public static final int COURSE_WARE_TYPE_VIDEO = 1;

	/**
	 * 文档 包含doc/docx/ppt/pptx/xls/xlsx/pdf等
	 */
	public static final int COURSE_WARE_TYPE_DOC = 2;

	/**
	 * 问卷课件
	 */
	public static final int COURSE_WARE_TYPE_QUIZ = 3;

	/**
	 * 录音
	 */
	public static final int COURSE_WARE_TYPE_AUDIO = 4;

	/**
	 * 图片
	 */
	public static final int COURSE_WARE_TYPE_IMAGE = 5;

	/**
	 * 直播
	 */
	public static final int COURSE_WARE_TYPE_LIVE = 6;

	/**
	 * 网页
	 */
	public static final int COURSE_WARE_TYPE_H5 = 7;

	/**
	 * 考试
	 */
	public static final int COURSE_WARE_TYPE_EXAM = 8;

	/**
	 * 问卷
	 */
	public static final int COURSE_WARE_TYPE_SURVEY = 9;

	/**
	 * 系列课
	 */
	public static final int COURSE_WARE_TYPE_SERIES_COURSE = 10;

	/**
	 * 视频练习
	 */
	public static final int COURSE_WARE_TYPE_VIDEO_PRACTICE = 11;

	/**
	 * 未读
	 */
	public static final int STATUS_UNREAD = 0;
	/**
	 * 已读
	 */
	public static final int STATUS_READ = 1;

	int chapter_node_id;
	String node_name;
	int node_id;
	String exercise_data_url;
	int node_type;
	String node_url;
	int has_read;// 1表示已读，0表示未读完
	public String node_zip_name; // zip文件名
	int pass_time; // 要学习的次数
	long node_size;// 大小
	int node_duration; // 时长 秒
	/**
	 * This list is null on an instance made with the no-arg constructor until it is set, but
	 * createFromParcel always supplies a list.
	 */
	ArrayList<PracticePageEn> practice_pages;// 练习题
	/**
	 * Defaults to false and is parceled as the int 1 or 0.
	 */
	boolean shareable = false;

	/**
	 * It is not written to the Parcel, so a copy rebuilt by CREATOR always starts with readEnd
	 * false.
	 */
	private boolean readEnd;// 只做业务层判断使用，业务层使用依据has_read和readEnd同时判断，画面上渲染则只依据has_read，两者优先级大于服务器返回的has_read字段

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes node_size before pass_time, the reverse of their declaration order; createFromParcel
	 * follows this write order, not the declaration order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(chapter_node_id);
		dest.writeString(node_name);
		dest.writeInt(node_id);
		dest.writeString(exercise_data_url);
		dest.writeInt(node_type);
		dest.writeString(node_url);
		dest.writeInt(has_read);
		dest.writeString(node_zip_name);
		dest.writeLong(node_size);
		dest.writeInt(pass_time);
		dest.writeInt(node_duration);
		// The elements are written as values, which is why the reader passes PracticePageEn's
		// class loader to rebuild them.
		dest.writeList(practice_pages);
		dest.writeInt(shareable ? 1 : 0);
	}

	public static final Creator<CourseChapterNodeEn> CREATOR = new Creator<CourseChapterNodeEn>() {
		public CourseChapterNodeEn[] newArray(int size) {
			return new CourseChapterNodeEn[size];
		}

		public CourseChapterNodeEn createFromParcel(Parcel source) {
			// Builds the node with the no-arg constructor and assigns fields directly, which
			// package access allows.
			CourseChapterNodeEn node = new CourseChapterNodeEn();
			// readList appends into an existing list, so a list is created first, and a rebuilt
			// node therefore never has a null practice_pages.
			node.practice_pages = new ArrayList<PracticePageEn>();
			node.chapter_node_id = source.readInt();
			node.node_name = source.readString();
			node.node_id = source.readInt();
			node.exercise_data_url = source.readString();
			node.node_type = source.readInt();
			node.node_url = source.readString();
			node.has_read = source.readInt();
			node.node_zip_name = source.readString();
			node.node_size = source.readLong();
			node.pass_time = source.readInt();
			node.node_duration = source.readInt();
			source.readList(node.practice_pages,
					PracticePageEn.class.getClassLoader());
			// Any stored value other than 1 restores as false.
			node.shareable = (source.readInt() == 1);
			return node;
		}
	};

	public boolean isReadEnd() {
		return readEnd;
	}

	public void setReadEnd(boolean readEnd) {
		this.readEnd = readEnd;
	}

	public int getChapter_node_id() {
		return chapter_node_id;
	}

	public void setChapter_node_id(int chapter_node_id) {
		this.chapter_node_id = chapter_node_id;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public int getNode_id() {
		return node_id;
	}

	public void setNode_id(int node_id) {
		this.node_id = node_id;
	}

	public String getExercise_data_url() {
		return exercise_data_url;
	}

	public void setExercise_data_url(String exercise_data_url) {
		this.exercise_data_url = exercise_data_url;
	}

	public int getNode_type() {
		return node_type;
	}

	public void setNode_type(int node_type) {
		this.node_type = node_type;
	}

	public String getNode_url() {
		return node_url;
	}

	public void setNode_url(String node_url) {
		this.node_url = node_url;
	}

	public int getHas_read() {
		return has_read;
	}

	public void setHas_read(int has_read) {
		this.has_read = has_read;
	}

	public long getNode_size() {
		return node_size;
	}

	public void setNode_size(long node_size) {
		this.node_size = node_size;
	}

	public int getPass_time() {
		return pass_time;
	}

	public void setPass_time(int pass_time) {
		this.pass_time = pass_time;
	}

	public int getNode_duration() {
		return node_duration;
	}

	public void setNode_duration(int node_duration) {
		this.node_duration = node_duration;
	}

	public ArrayList<PracticePageEn> getPractice_pages() {
		return practice_pages;
	}

	public void setPractice_pages(ArrayList<PracticePageEn> practice_pages) {
		this.practice_pages = practice_pages;
	}

	public boolean isShareable() {
		return shareable;
	}

	public void setShareable(boolean shareable) {
		this.shareable = shareable;
	}

	public CourseChapterNodeEn() {
	}

	/**
	 * Two nodes are equal when their chapter_node_id values match, whatever their names, URLs or
	 * read flags; for example, two nodes with id 12 but different has_read values are equal, so
	 * contains or remove on a list finds either one.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			return this.getChapter_node_id() == ((CourseChapterNodeEn) o)
					.getChapter_node_id();
		}
	}

	/**
	 * Returns the id itself, which keeps hashing consistent with equals because equal ids give
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		return this.getChapter_node_id();
	}
}
