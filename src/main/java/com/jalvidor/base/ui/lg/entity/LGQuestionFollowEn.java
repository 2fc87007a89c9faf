/*
 * Carries the parts of a question that change when it moves between question lists: its ids, text,
 * answer, follow and view counts, and a sort type marking it as pinned or hot. The counts are kept
 * as strings. The object travels as a Parcelable, so writeToParcel and readQuestionFollow must
 * handle the seven fields in the same order.
 */
package com.jalvidor.base.ui.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvidor.base.base.PlaceholderBase;

/**
 * 改变问题跟问题集合的model
 * */
public class LGQuestionFollowEn extends PlaceholderBase implements Parcelable{

	long id;
	long question_id;
	String content;
	/**
	 * These three counts are strings. Only getView_cnt supplies a default; the other two getters
	 * can return null or empty.
	 */
	String answer_cnt;
	String follow_cnt;
	String view_cnt;
	//排序类型：1 置顶，2 热门
	int sort_type;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(question_id);
		dest.writeString(content);
		dest.writeString(answer_cnt);
		dest.writeString(follow_cnt);
		dest.writeString(view_cnt);
		dest.writeInt(sort_type);
	}
	
	/**
	 * Uses the raw Creator type. The overridden methods return Object and Object[] and delegate to
	 * the typed helpers below.
	 */
	public static final Parcelable.Creator<LGQuestionFollowEn> CREATOR = new Creator(){

		@Override
		public Object createFromParcel(Parcel source) {
			return readQuestionFollow(source);
		}

		@Override
		public Object[] newArray(int size) {
			return createQuestionFollowArray(size);
		}
		
		public LGQuestionFollowEn[] createQuestionFollowArray(int size) {
            return new LGQuestionFollowEn[size];
        }
        // Reads fields in the exact order writeToParcel wrote them. Changing one side without the
        // other misassigns every field that follows.
        public LGQuestionFollowEn readQuestionFollow(Parcel in) {
        	LGQuestionFollowEn qe = new LGQuestionFollowEn();
        	qe.id = in.readLong();
        	qe.question_id = in.readLong();
        	qe.content = in.readString();
        	qe.answer_cnt = in.readString();
        	qe.follow_cnt = in.readString();
        	qe.view_cnt = in.readString();
        	qe.sort_type = in.readInt();
        	return qe;
        }
	};

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getQuestionId() {
		return question_id;
	}
	public void setQuestionId(long question_id) {
		this.question_id = question_id;
	}
	/**
	 * Rewrites the stored text in place, stripping edge newlines and then trimming. For example
	 * "\nabc \n" becomes "abc". Null or empty text is returned as it is.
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
	public String getAnswerCnt() {
		return answer_cnt;
	}
	public void setAnswerCnt(String answer_cnt) {
		this.answer_cnt = answer_cnt;
	}
	public String getFollowCnt() {
		return follow_cnt;
	}
	public void setFollowCnt(String follow_cnt) {
		this.follow_cnt = follow_cnt;
	}
	public String getView_cnt() {
		// A null or empty stored value is reported as "0", and any other value is returned
		// unchanged.
		return TextUtils.isEmpty(view_cnt)?"0":view_cnt;
	}
	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}
	
	public boolean isTop(){
		return sort_type == 1;
	}
	
	public boolean isHot(){
		return sort_type == 2;
	}
}
