/*
 * Holds one feed post: author details, text, attachments, like and comment counts, a shared
 * question, the users to notify, a location and a sort type. Gson fills it from JSON, with the key
 * receivers mapped to NotifyList, and it moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same twenty-one fields in the same order,
 * and MomentEnCreator calls that constructor. A new field must therefore go into both at the same
 * spot.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.jalvidor.base.base.BaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 刷圈 条目
 *
 */
public class MomentEn extends BaseEntity implements Parcelable {
    public long blog_id; // 刷圈动态id
    public long author_id; // 发布人id
    public String author_name; // 发布人姓名
    public String author_header_url; // 发布人头像URL
    public String author_department; // 部门
    /**
     * Private, so callers read it through getContent, which trims it in place.
     */
    private String content; // 刷圈内容

    public String getAuthor_department() {
        return author_department;
    }

    public void setAuthor_department(String author_department) {
        this.author_department = author_department;
    }

    /**
     * Starts as an empty list. It is parcelled with writeSerializable, so its elements must be
     * serializable.
     */
    public ArrayList<String> attachments = new ArrayList<>(); // 附件
    public String post_time; // 发布日期
    public int like_count; // 点赞个数
    public boolean is_like; // 是否赞过
    public int comment_count; // 评论个数
    public boolean DelFlag;
    public long question_id; //html分享中问题id
    public String question_content; // html分享中问题内容
    public int question_answer_count; //html分享中回答个数
    /**
     * Starts as an empty builder, so writeToParcel has text to turn into a string even if no
     * content was ever set.
     */
    public SpannableStringBuilder formatContent = new SpannableStringBuilder(""); //html分享中带颜色和表情的文字内容
    public MomentEn() {

    }

    @SerializedName("receivers")
    @Expose
    public ArrayList<MentionUser> NotifyList = new ArrayList();//通知列表
    /*** 地址相关 */
    public String position; // 位置
    public String longitude; // 经度
    public String latitude; // 纬度

    public long getBlogId() {
        return blog_id;
    }

    public void setBlogId(long blogId) {
        this.blog_id = blogId;
    }

    /**
     * Returns the numeric id as text: 42 becomes "42", and an unset id gives "0".
     */
    public String getAuthorId() {
        return String.valueOf(author_id);
    }

    public void setAuthorId(long authorId) {
        this.author_id = authorId;
    }

    public String getAuthorName() {
        return author_name;
    }

    public void setAuthorName(String authorName) {
        this.author_name = authorName;
    }

    public String getHeaderUrl() {
        return author_header_url;
    }

    public void setHeaderUrl(String headerUrl) {
        this.author_header_url = headerUrl;
    }

    /**
     * Strips newlines from both ends, lets trim remove the remaining outer whitespace, and stores
     * the result back into content, so later calls and writeToParcel see the trimmed text. For
     * example, "\n\n hi \n" loses its two leading newlines and then the trailing one, giving " hi
     * ", which trim turns into "hi". Null or empty content is returned unchanged.
     */
    public String getContent() {
        // 去掉首尾的换行和空白
        if (!TextUtils.isEmpty(content)) {
            while (content.startsWith("\n")) {
                content = content.substring(1, content.length());
            }

            while (content.endsWith("\n")) {
                content = content.substring(0, content.length() - 1);
            }
            content = content.trim();
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelaseTime() {

        return post_time;
    }

    public void setRelaseTime(String releaseTime) {
        this.post_time = releaseTime;
    }

    public int getLikeCount() {
        return like_count;
    }

    public void setLikeCount(int likeCount) {
        this.like_count = likeCount;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public void setCommentCount(int commentCount) {
        this.comment_count = commentCount;
    }

    public boolean isDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(boolean isDelFlag) {
        this.DelFlag = isDelFlag;
    }

    public boolean isIsLiked() {
        return is_like;
    }

    public void setIsLiked(boolean isLiked) {
        this.is_like = isLiked;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return this.position;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<MentionUser> getNotifyList() {
        return NotifyList;
    }

    public void setNotifyList(ArrayList<MentionUser> mentionUsers) {
        this.NotifyList = mentionUsers;
    }

    public SpannableStringBuilder getFormatContent() {
        return formatContent;
    }

    public void setFormatContent(SpannableStringBuilder formatContent) {
        this.formatContent = formatContent;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public int getQuestion_answer_count() {
        return question_answer_count;
    }

    public void setQuestion_answer_count(int question_answer_count) {
        this.question_answer_count = question_answer_count;
    }

    /**
     * isTop is true only for 1 and isHot only for 2; any other value makes both false.
     */
    public int sort_type;

    public boolean isTop() {
        return sort_type == 1;
    }

    public boolean isHot() {
        return sort_type == 2;
    }

    public static final Creator<MomentEn> CREATOR = new MomentEnCreator();

    /**
     * Package-private and used by MomentEnCreator. It reads the fields in exactly the order
     * writeToParcel writes them, because a mismatch would shift every later value into the wrong
     * field.
     */
    MomentEn(Parcel parcel) {
        blog_id = parcel.readLong();
        author_id = parcel.readLong();
        author_name = parcel.readString();
        author_header_url = parcel.readString();
        author_department = parcel.readString();
        content = parcel.readString();
        // Unchecked cast, since the parcel only records that it holds a Serializable.
        attachments = (ArrayList<String>) parcel.readSerializable();
        post_time = parcel.readString();
        like_count = parcel.readInt();
        // Booleans come back from one byte, and any nonzero byte reads as true.
        is_like = parcel.readByte() != 0;
        comment_count = parcel.readInt();
        DelFlag = parcel.readByte() != 0;
        NotifyList = (ArrayList<MentionUser>) parcel.readSerializable();
        question_id = parcel.readLong();
        question_content = parcel.readString();
        question_answer_count = parcel.readInt();
        // Only the characters were written, so the rebuilt builder carries no spans.
        formatContent = new SpannableStringBuilder(parcel.readString());
        position = parcel.readString();
        longitude = parcel.readString();
        latitude = parcel.readString();
        sort_type = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(blog_id);
        dest.writeLong(author_id);
        dest.writeString(author_name);
        dest.writeString(author_header_url);
        dest.writeString(author_department);
        dest.writeString(content);
        dest.writeSerializable(attachments);
        dest.writeString(post_time);
        dest.writeInt(like_count);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeInt(comment_count);
        dest.writeByte((byte) (DelFlag ? 1 : 0));
        dest.writeSerializable(NotifyList);
        dest.writeLong(question_id);
        dest.writeString(question_content);
        dest.writeInt(question_answer_count);
        // toString keeps only the characters, so any colour or emoji spans are not parcelled.
        dest.writeString(formatContent.toString());
        dest.writeString(position);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeInt(sort_type);
    }
}
