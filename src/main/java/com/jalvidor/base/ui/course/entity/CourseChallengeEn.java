/*
 * Holds one challenge's learning setup and progress counters, along with the integer codes that
 * its read_state, pass_state, pass_type and learning_type fields are compared against. A few
 * helpers turn those fields into yes/no answers: study and training completion come from comparing
 * read_state against thresholds, and score release and exam setup come from pass_type and quiz.
 * The object moves between Android components as a Parcelable, so writeToParcel and the Parcel
 * constructor must walk the fields in exactly the same order, since a Parcel carries no field
 * names.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;

public class CourseChallengeEn extends PlaceholderBase implements Parcelable {
	/**
	 * 闯关学习状态：未学习
	 */
	public static final int READ_STATE_UNSTART = 0;
	/**
	 * 闯关学习状态：进行中
	 */
	public static final int READ_STATE_READING = 1;

	/**
	 * Has the same value as READ_STATE_READING, so a read_state of 1 matches either constant.
	 */
	public static final int READ_STATE_DOING = 1;

    /**
     * 闯关学习状态：挑战中
     */
    public static final int READ_STATE_CHALLENGE = 3;

    /**
     * 闯关学习状态：闯关结束
     */
    public static final int READ_STATE_FAIL = 8;

    /**
	 * 闯关考试状态：未参加
	 */
	public static final int PASS_STATE_UNSTART = 0;
	/**
	 * 通关考试状态：进行中
	 */
	public static final int PASS_STATE_DOING = 1;
	/**
	 * 通关考试状态：已完成考试
	 */
	public static final int PASS_STATE_COMPLETE = 2;

	public static final int PASS_STATE_FAILED = 4;

    /**
     * True once read_state is above 1: codes 2 and 3 (READ_STATE_CHALLENGE) and every higher code
     * count as finished, while 0 and 1 do not.
     */
    public boolean hasFinishStudy(){
        return read_state > READ_STATE_READING;
    }

    /**
     * Uses READ_STATE_CHALLENGE_FAIL (4) as the threshold, so only codes above 4 return true; for
     * example, 3 (challenging) and 4 (challenge failed) give false, while 6 (READ_STATE_EXAM) and
     * 8 (READ_STATE_FAIL) give true.
     */
    public boolean hasFinishTrain(){
        return read_state > READ_STATE_CHALLENGE_FAIL;
    }

    public static final int READ_STATE_UNDO = 0;

    /**
     * 闯关学习状态：无考试
     */
    public static final int READ_STATE_NO_EXAM = 5;

	/**
	 * 分数发放类型 0:闯关后
	 */
	public static final int PASS_TYPE_NONE = 0;

	/**
	 * 分数发放类型 1:复习后
	 */
	public static final int PASS_TYPE_REVIEW = 1;

	/**
	 * 分数发放类型 2:练习中
	 */
	public static final int PASS_TYPE_PRACTICE = 2;
	/**
	 * 分数发放类型 3:场景中
	 */
	public static final int PASS_TYPE_SCENE = 3;

	/**
	 * 分数发放类型 4:闯关后
	 */
	public static final int PASS_TYPE_MEMORY = 4;

	/**
	 * 聚合类型 1:重复闯关
	 */
	public static final int LEARN_TYPE_REPEART = 1;

	/**
	 * 聚合类型 2:闯关得分累计
	 */
	public static final int LEARN_TYPE_CONTINUTE = 2;

	/**
	 * 聚合类型 3:取最高分一次
	 */
	public static final int LEARN_TYPE_ONE = 3;

	/**
	 * 没学习
	 */
	public static final int READ_STATE_NO_CHALLENGE = 2;

    /**
     * 挑战失败
     */
    public static final int READ_STATE_CHALLENGE_FAIL = 4;

    public static final int READ_STATE_EXAM = 6;

    /**
     * Equal to READ_STATE_NO_CHALLENGE, so a read_state of 2 matches both constants.
     */
    public static final int READ_STATE_PASS = 2;
	public static final int READ_STATE_SUC = 7;
	private String name;
	private int learning_type; // 聚合类型 1:重复闯关 2:闯关得分累计 3:取最高分一次
	private int pass_type; // 分数发放类型 0:闯关后，1:复习后，2:位置结束后，3:场景通过后
	private int pass_state; // 通关考试状态 0:未参加 1:进行中 2:已完成考试
	private int total_learn_num; // 总学习次数
	private int finish_learn_num; // 总完成次数
	private int today_learn_num; // 今天学习次数
	private int today_finish_num; // 今天完成次数
	private int reward_coin; // 总共可得金币
	private int reward_exp;
	private long to_begin; // 考试开始时间
	private long to_expire; // 失效期限
	private int last_point; // 上次得分
	private int chapter_count; // 总章节数
	private int chapter_read_count; // 读完的章节数
	/**
	 * Holds one of the READ_STATE_* codes; hasFinishStudy and hasFinishTrain compare it
	 * numerically, so a new code's answers depend on where its value falls.
	 */
	private int read_state;
	private String remark; // 说明

	/**
	 * Each array is parceled as a count followed by the array, and a null array is sent as count 0
	 * and comes back as an empty array rather than null.
	 */
	private String[] finish_learn_date;

	private String[] fail_learn_date;

	/**
	 * A null value here means no exam, which is what hasExamConfig reports, and it stays null
	 * after a Parcel round trip.
	 */
	private CourseExam quiz;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLearning_type() {
		return learning_type;
	}

	public void setLearning_type(int learning_type) {
		this.learning_type = learning_type;
	}

	public int getPass_type() {
		return pass_type;
	}

	public int getReward_exp() {
		return reward_exp;
	}

	public void setReward_exp(int reward_exp) {
		this.reward_exp = reward_exp;
	}

	public void setPass_type(int pass_type) {
		this.pass_type = pass_type;
	}

	public int getPass_state() {
		return pass_state;
	}

	public void setPass_state(int pass_state) {
		this.pass_state = pass_state;
	}

	public int getTotal_learn_num() {
		return total_learn_num;
	}

	public void setTotal_learn_num(int total_learn_num) {
		this.total_learn_num = total_learn_num;
	}

	public int getFinish_learn_num() {
		return finish_learn_num;
	}

	public void setFinish_learn_num(int finish_learn_num) {
		this.finish_learn_num = finish_learn_num;
	}

	public int getToday_learn_num() {
		return today_learn_num;
	}

	public void setToday_learn_num(int today_learn_num) {
		this.today_learn_num = today_learn_num;
	}

	public int getToday_finish_num() {
		return today_finish_num;
	}

	public void setToday_finish_num(int today_finish_num) {
		this.today_finish_num = today_finish_num;
	}

	public int getReward_coin() {
		return reward_coin;
	}

	public void setReward_coin(int reward_coin) {
		this.reward_coin = reward_coin;
	}

	public long getTo_begin() {
		return to_begin;
	}

	public void setTo_begin(long to_begin) {
		this.to_begin = to_begin;
	}

	public long getTo_expire() {
		return to_expire;
	}

	public void setTo_expire(long to_expire) {
		this.to_expire = to_expire;
	}

	public int getLast_point() {
		return last_point;
	}

	public void setLast_point(int last_point) {
		this.last_point = last_point;
	}

	public int getChapter_count() {
		return chapter_count;
	}

	public void setChapter_count(int chapter_count) {
		this.chapter_count = chapter_count;
	}

	public int getChapter_read_count() {
		return chapter_read_count;
	}

	public void setChapter_read_count(int chapter_read_count) {
		this.chapter_read_count = chapter_read_count;
	}

	public int getRead_state() {
		return read_state;
	}

	public void setRead_state(int read_state) {
		this.read_state = read_state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String[] getFinish_learn_date() {
		return finish_learn_date;
	}

	public void setFinish_learn_date(String[] finish_learn_date) {
		this.finish_learn_date = finish_learn_date;
	}

	public String[] getFail_learn_date() {
		return fail_learn_date;
	}

	public void setFail_learn_date(String[] fail_learn_date) {
		this.fail_learn_date = fail_learn_date;
	}

	public CourseExam getQuiz() {
		return quiz;
	}

	public void setQuiz(CourseExam quiz) {
		this.quiz = quiz;
	}

	public CourseChallengeEn() {
	}

	/**
	 * Any pass_type other than PASS_TYPE_NONE (0) counts as configured; for example, 1 (review) or
	 * 4 returns true.
	 */
	public boolean hasPassConfig() {
		return pass_type != PASS_TYPE_NONE;
	}

	public boolean hasExamConfig() {
		return quiz != null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the int counters, then the two longs, then remark before name, then each array as a
	 * count plus contents, then read_state and quiz; the Parcel constructor reads in this exact
	 * order, so adding, dropping or moving one write without the same change there shifts every
	 * later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.learning_type);
		dest.writeInt(this.pass_type);
		dest.writeInt(this.pass_state);
		dest.writeInt(this.total_learn_num);
		dest.writeInt(this.finish_learn_num);
		dest.writeInt(this.today_learn_num);
		dest.writeInt(this.today_finish_num);
		dest.writeInt(this.reward_coin);
		dest.writeInt(this.reward_exp);
		dest.writeInt(this.last_point);
		dest.writeInt(this.chapter_count);
		dest.writeInt(this.chapter_read_count);
		dest.writeLong(this.to_begin);
		dest.writeLong(this.to_expire);
		dest.writeString(this.remark);
		dest.writeString(this.name);
		// The extra count lets the reader size its array first, because readStringArray fills a
		// caller-supplied array whose length must equal the length stored by writeStringArray.
		dest.writeInt(finish_learn_date != null ? finish_learn_date.length : 0);
		dest.writeStringArray(finish_learn_date != null ? finish_learn_date
				: new String[]{});
		dest.writeInt(fail_learn_date != null ? fail_learn_date.length : 0);
		dest.writeStringArray(fail_learn_date != null ? fail_learn_date
				: new String[]{});
		// read_state goes after the arrays rather than with the other ints, and the constructor
		// reads it at the same position.
		dest.writeInt(read_state);
		dest.writeParcelable(quiz, 0);
	}

	/**
	 * Package-private and reached through CREATOR; it restores fields in the order writeToParcel
	 * wrote them.
	 */
	CourseChallengeEn(Parcel in) {
		this.learning_type = in.readInt();
		this.pass_type = in.readInt();
		this.pass_state = in.readInt();
		this.total_learn_num = in.readInt();
		this.finish_learn_num = in.readInt();
		this.today_learn_num = in.readInt();
		this.today_finish_num = in.readInt();
		this.reward_coin = in.readInt();
		this.reward_exp = in.readInt();
		this.last_point = in.readInt();
		this.chapter_count = in.readInt();
		this.chapter_read_count = in.readInt();
		this.to_begin = in.readLong();
		this.to_expire = in.readLong();
		this.remark = in.readString();
		this.name = in.readString();
		// The array is sized from the count written just before it, so a null source array yields
		// a zero-length array here.
		this.finish_learn_date = new String[in.readInt()];
		in.readStringArray(finish_learn_date);
		this.fail_learn_date = new String[in.readInt()];
		in.readStringArray(fail_learn_date);
		this.read_state = in.readInt();
		// Uses this class's loader to resolve the CourseExam type, and a null marker in the Parcel
		// gives back null.
		this.quiz = in.readParcelable(CourseChallengeEn.class.getClassLoader());
	}

	/**
	 * Android finds this static field by name when it rebuilds instances from a Parcel, and
	 * newArray supplies typed arrays.
	 */
	public static final Parcelable.Creator<CourseChallengeEn> CREATOR = new Parcelable.Creator<CourseChallengeEn>() {
		public CourseChallengeEn createFromParcel(Parcel source) {
			return new CourseChallengeEn(source);
		}

		public CourseChallengeEn[] newArray(int size) {
			return new CourseChallengeEn[size];
		}
	};
}
