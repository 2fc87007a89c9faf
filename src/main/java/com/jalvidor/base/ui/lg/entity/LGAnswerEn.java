/*
 * Carries one answer through Android parcels and Java serialization. The parcel constructor reads
 * fields in the exact order writeToParcel writes them, so the two must change together. The nested
 * AnswerCommentEn travels as a Serializable inside the parcel, and the attachments travel as a
 * list. tag and answerFormatContent are transient and not parcelled, so they arrive as 0 and null.
 * Several accessors use names other than their fields, such as getPostMessage for content and
 * setDepartment for author_org.
 */
package com.jalvidor.base.ui.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An answer to a question, with its author, attachments, likes and comments.
 * tag is client-side: -1 marks the placeholder row of an empty answer list.
 */
public class LGAnswerEn implements Parcelable, Serializable {
    /**
     * Fixed, so serialized answers stay readable while the set of fields stays the same.
     */
    private static final long serialVersionUID = 1L;

    private long pid;
    private long question_id;
    private String question_content;
    private String author_id;
    private String author_name;
    private String author_header_url;
    private String author_org;
    private String staff_name;
    private String content;
    private String create_time;
    /**
     * Starts empty so readList in the parcel constructor has a list to fill; setPostAttachments
     * can replace it.
     */
    private ArrayList<LGAttachmentEn> attachments = new ArrayList<LGAttachmentEn>();
    private int comment_cnt;
    private AnswerCommentEn comment;
    private int user_like;
    private boolean is_like;
    private int sort_type;
    /**
     * -1 marks the placeholder row and real answers keep the default 0; the value is lost in a
     * parcel or serialized copy.
     */
    private transient int tag;
    private transient CharSequence answerFormatContent;

    public LGAnswerEn() {
    }

    protected LGAnswerEn(Parcel in) {
        pid = in.readLong();
        question_id = in.readLong();
        question_content = in.readString();
        author_id = in.readString();
        author_name = in.readString();
        author_header_url = in.readString();
        author_org = in.readString();
        staff_name = in.readString();
        content = in.readString();
        create_time = in.readString();
        // readList adds to the existing empty list, using LGAttachmentEn's class loader to rebuild
        // the entries.
        in.readList(attachments, LGAttachmentEn.class.getClassLoader());
        comment_cnt = in.readInt();
        // Null when writeSerializable was given a null comment.
        comment = (AnswerCommentEn) in.readSerializable();
        user_like = in.readInt();
        // The boolean travels as an int: 1 reads as true, any other value as false.
        is_like = in.readInt() == 1;
        sort_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pid);
        dest.writeLong(question_id);
        dest.writeString(question_content);
        dest.writeString(author_id);
        dest.writeString(author_name);
        dest.writeString(author_header_url);
        dest.writeString(author_org);
        dest.writeString(staff_name);
        dest.writeString(content);
        dest.writeString(create_time);
        // Each entry is written as a value; LGAttachmentEn is Serializable, so writeList can store
        // it.
        dest.writeList(attachments);
        dest.writeInt(comment_cnt);
        dest.writeSerializable(comment);
        dest.writeInt(user_like);
        dest.writeInt(is_like ? 1 : 0);
        dest.writeInt(sort_type);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so no content flags are needed.
        return 0;
    }

    public static final Creator<LGAnswerEn> CREATOR = new Creator<LGAnswerEn>() {
        @Override
        public LGAnswerEn createFromParcel(Parcel in) {
            return new LGAnswerEn(in);
        }

        @Override
        public LGAnswerEn[] newArray(int size) {
            return new LGAnswerEn[size];
        }
    };

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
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

    public String getPostAuthorID() {
        return author_id;
    }

    public void setPostAuthorID(String author_id) {
        this.author_id = author_id;
    }

    public String getPostAuthorName() {
        return author_name;
    }

    public void setPostAuthorName(String author_name) {
        this.author_name = author_name;
    }

    public String getHeaderUrl() {
        return author_header_url;
    }

    public void setHeaderUrl(String author_header_url) {
        this.author_header_url = author_header_url;
    }

    public String getAnswerAuthorOrg() {
        return author_org;
    }

    public void setDepartment(String author_org) {
        this.author_org = author_org;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getPostMessage() {
        return content;
    }

    public void setPostMessage(String content) {
        this.content = content;
    }

    public String getPostTime() {
        return create_time;
    }

    public ArrayList<LGAttachmentEn> getPostAttachments() {
        return attachments;
    }

    public void setPostAttachments(ArrayList<LGAttachmentEn> attachments) {
        this.attachments = attachments;
    }

    public int getCommentCount() {
        return comment_cnt;
    }

    public AnswerCommentEn getComment() {
        return comment;
    }

    public void setComment(AnswerCommentEn comment) {
        this.comment = comment;
    }

    public int getUser_like() {
        return user_like;
    }

    public void setUser_like(int user_like) {
        this.user_like = user_like;
    }

    public boolean isLike() {
        return is_like;
    }

    public void setLike(boolean is_like) {
        this.is_like = is_like;
    }

    /** As LGProblemEn: sort_type 1 is top and 2 is hot. */
    public boolean isHot() {
        // sort_type 2 is hot and 1 is top; any other value is neither.
        return sort_type == 2;
    }

    public boolean isTop() {
        return sort_type == 1;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CharSequence getAnswerFormatContent() {
        return answerFormatContent;
    }

    public void setAnswerFormatContent(CharSequence answerFormatContent) {
        this.answerFormatContent = answerFormatContent;
    }
}
