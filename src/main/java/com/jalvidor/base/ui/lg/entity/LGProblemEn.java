/*
 * Models one question and its display data: author, text, counters, attachments, follow-ups,
 * invitees, best answer and a sort type that marks it as pinned or hot. Instances are filled from
 * JSON through Gson and can be passed between components as a Parcelable. writeToParcel and
 * CREATOR.readProblem must handle the same fields in the same order. Equality and hashing depend
 * on the id alone, so two copies with different content still match in sets and maps.
 */
package com.jalvidor.base.ui.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.jalvidor.base.base.PlaceholderBase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 学问：问题实体类
 */
public class LGProblemEn extends PlaceholderBase implements Parcelable{

	public long id;
	public String author_name;
	public long author_id;
	/**
	 * Package-private, so outside code reads it through getContent, which trims the stored value
	 * in place.
	 */
	String content;
	public String create_time;
	public boolean follow_flag;
	public int view_cnt;
	public int answer_cnt;

	/**
	 * Starts as an empty builder, so it is non-null unless a caller sets null. Only its plain text
	 * crosses a Parcel, so any spans are lost on the round trip.
	 */
	public SpannableStringBuilder formatContent = new SpannableStringBuilder("");

	@Expose
	@SerializedName("attachments")
	public ArrayList<LGAttachmentEn> attachments = new ArrayList<LGAttachmentEn>();

	public ArrayList<LGQuestionAddEn> question_appends = new ArrayList<LGQuestionAddEn>(); // 问题的追问集合
	public ArrayList<LGInvitedPeopleEn> question_invitees = new ArrayList<LGInvitedPeopleEn>(); // 被邀请的人集合
	/**
	 * This count is kept separately from question_invitees and is not derived from the list's
	 * size.
	 */
	public int question_invitee_cnt; //被邀请的人数

	public String author_header_url;

	public int hot_cnt;

	public String author_org;

	public LGAnswerEn best_answer;

	public int comment_cnt; // 评论数

	//排序类型：1 置顶，2 热门
	public int sort_type;

	public int follow_cnt;

	/**
	 * Adds the answer and comment counters, for example 3 answers and 4 comments give 7.
	 */
	public int getAnswerAndCommentCount(){
		return answer_cnt+comment_cnt;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(author_name);
		dest.writeLong(author_id);
		dest.writeString(content);
		dest.writeString(create_time);
		// Stored as 1 or -1. The reader's greater-than-zero test maps these back to true and
		// false.
		dest.writeInt(follow_flag?1:-1);
		dest.writeInt(view_cnt);
		dest.writeInt(answer_cnt);
		// Lists are written in the same order that readProblem reads them. Moving, adding or
		// removing a write here without the matching read shifts every later field.
		dest.writeList(attachments);
		dest.writeList(question_appends);
		dest.writeList(question_invitees);
		dest.writeInt(question_invitee_cnt);
		dest.writeString(author_header_url);
		dest.writeInt(hot_cnt);
		dest.writeString(author_org);
		dest.writeParcelable(best_answer,1);
		// Only the text is written, so formatting spans do not survive parceling.
		dest.writeString(formatContent.toString());
		dest.writeInt(sort_type);
		dest.writeInt(comment_cnt);
		dest.writeInt(follow_cnt);
	}
	
	/**
	 * Uses the raw Creator type, so createFromParcel and newArray return Object and Object[] and
	 * delegate to the typed helpers below.
	 */
	public static final Parcelable.Creator<LGProblemEn> CREATOR = new Parcelable.Creator() {
        // Reads fields in exactly the order writeToParcel wrote them. Each list is filled into the
        // fresh instance's empty list, using that element class's loader.
        public LGProblemEn readProblem(Parcel in) {
        	LGProblemEn pe = new LGProblemEn();
        	pe.id = in.readLong();
        	pe.author_name = in.readString();
        	pe.author_id = in.readLong();
    		pe.content = in.readString();
    		pe.create_time = in.readString();
    		// Reverses the 1/-1 encoding. Any positive value becomes true.
    		pe.follow_flag = in.readInt()>0?true:false;
    		pe.view_cnt = in.readInt();
    		pe.answer_cnt = in.readInt();
            in.readList(pe.attachments, LGAttachmentEn.class.getClassLoader());
            in.readList(pe.question_appends, LGQuestionAddEn.class.getClassLoader());
            in.readList(pe.question_invitees, LGInvitedPeopleEn.class.getClassLoader());
    		pe.question_invitee_cnt = in.readInt();
    		pe.author_header_url = in.readString();
    		pe.hot_cnt = in.readInt();
    		pe.author_org = in.readString();
    		pe.best_answer = in.readParcelable(LGAnswerEn.class.getClassLoader());
    		pe.formatContent = new SpannableStringBuilder(in.readString());
    		pe.sort_type = in.readInt();
    		pe.comment_cnt = in.readInt();
    		pe.follow_cnt = in.readInt();
        	return pe;
        }
        public LGProblemEn[] createProblemArray(int size) {
            return new LGProblemEn[size];
        }
        @Override
        public Object createFromParcel(Parcel source) {
            return readProblem(source);

        }

        @Override
        public Object[] newArray(int size) {
            return createProblemArray(size);
        }

	};

	public String getAuthor() {
		return author_name;
	}

	public void setAuthor(String author) {
		this.author_name = author;
	}

	/**
	 * Returns the numeric id as a decimal string, for example 42 becomes "42".
	 */
	public String getAuthorId() {
		return Long.toString(author_id);
	}

	public void setAuthorId(long authorId) {
		this.author_id = authorId;
	}
	
	/**
	 * Rewrites the field itself and then returns it. Leading and trailing newlines are stripped,
	 * then trim removes the remaining edge whitespace. For example "\n\n hi \n" becomes " hi "
	 * after the loops and "hi" after trim. A null or empty value is returned unchanged.
	 */
	public String getContent() {
		if(!TextUtils.isEmpty(content)){
			while(content.startsWith("\n")){
				content = content.substring(1,content.length());
			}
			
			while(content.endsWith("\n")){
				content = content.substring(0,content.length()-1);
			}
			
			content = content.trim();
		}
		
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getSubjectTime() {
		return create_time;
	}

	public void setCreateTime(String date) {
		this.create_time = date;
	}
	
	public boolean getIsFocus() {
		return follow_flag;
	}

	public void setFollowFlag(boolean b) {
		this.follow_flag = b;
	}
	
	public int getViews() {
		return view_cnt;
	}

	public void setViews(int views) {
		this.view_cnt = views;
	}
	
	public int getPostCount() {
		return answer_cnt;
	}

	public void setPostCount(int postCount) {
		this.answer_cnt = postCount;
	}

	public ArrayList<LGAttachmentEn> getAttachments() {
		return attachments;
	}
	
	/**
	 * Returns null rather than an empty list when attachments is null or empty. Otherwise it
	 * returns one filepath per attachment in list order, and a path may itself be null.
	 */
	public ArrayList<String> getAttachmentsString() {
		ArrayList<String> filepaths = null;
		if(null != attachments && !attachments.isEmpty()){
			filepaths = new ArrayList<String>(attachments.size());
			Iterator<LGAttachmentEn> attrs = attachments.iterator();
			while(attrs.hasNext()){
				filepaths.add(attrs.next().filepath);
			}
		}
		
		return filepaths;
	}

	public void setAttachments(ArrayList<LGAttachmentEn> attachments) {
		this.attachments = attachments;
	}

	public ArrayList<LGQuestionAddEn> getQuestionAppends() {
		return question_appends;
	}

	public void setQuestionAppends(ArrayList<LGQuestionAddEn> question_appends) {
		this.question_appends = question_appends;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ArrayList<LGInvitedPeopleEn> getQuestionInvitees() {
		return question_invitees;
	}

	public void setQuestionInvitees(
			ArrayList<LGInvitedPeopleEn> question_invitees) {
		this.question_invitees = question_invitees;
	}

	public int getQuestionInviteeCnt() {
		return question_invitee_cnt;
	}

	public void setQuestionInviteeCnt(int question_invitee_cnt) {
		this.question_invitee_cnt = question_invitee_cnt;
	}

	public String getAuthor_header_url() {
		return author_header_url;
	}

	public void setAuthor_header_url(String author_header_url) {
		this.author_header_url = author_header_url;
	}

	public int getHot_cnt() {
		return hot_cnt;
	}

	public void setHotCnt(int hot_cnt) {
		this.hot_cnt = hot_cnt;
	}
	
	public String getAuthorOrg() {
		return author_org;
	}

	public void setAuthorOrg(String author_org) {
		this.author_org = author_org;
	}

	public SpannableStringBuilder getFormatContent() {
		return formatContent;
	}

	public void setFormatContent(SpannableStringBuilder formatContent) {
		this.formatContent = formatContent;
	}
	
	/**
	 * Only sort_type 1 is pinned and only 2 is hot, so any other value is neither.
	 */
	public boolean isTop(){
		return sort_type == 1;
	}
	
	public boolean isHot(){
		return sort_type == 2;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals an LGProblemEn even when
	 * the ids match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		LGProblemEn that = (LGProblemEn) o;

		if (id != that.id)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XORing its high and low halves, which keeps it
		// consistent with equals. For example, id 0x100000001 gives 1 ^ 0x100000001, and the int
		// cast of that is 0.
		return (int) (id ^ (id >>> 32));
	}
}
