/*
 * Describes one training plan with enrollment figures, status codes and its list of
 * TrainingCourseItem sessions, and implements Android Parcelable so a whole plan, nested items
 * included, can be passed between components. Several groups of int constants name the values of
 * the status fields, and isCanApply combines the expiry flag with the audit count to decide
 * whether enrolling is open. writeToParcel and the Parcel constructor must stay in step, and the
 * nested list is written with writeTypedList and rebuilt through TrainingCourseItem.CREATOR.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;

import java.util.ArrayList;

public class TrainingCourseEn extends BaseEn implements Parcelable {

    /**
     * Two values, 0 and 1; they overlap the numbers used by every status group below, so a bare
     * int says nothing without knowing which field it came from.
     */
    public final static int TYPE_REQUIRED = 0;
    public final static int TYPE_ELECTIVE = 1;

    /**
     * STATUS_SUCCESS and STATUS_FAIL use 1 and 0, while the STATUS_APPLY_ group gives 1 to the
     * in-review state and 3 to approval, so pick the group that matches the field being tested.
     */
    public final static int STATUS_SUCCESS = 1;//报名资格审核通过
    public final static int STATUS_FAIL = 0;//报名资格审核未通过

    public final static int STATUS_APPLY_NOT_REGISTER = 0;//未报名
    public final static int STATUS_APPLY_AUDIT = 1;//报名资格审核中
    public final static int STATUS_APPLY_NOT_PASS = 2;//报名资格审核未通过
    public final static int STATUS_APPLY_PASS = 3;//报名资格审核通过

    public final static int STATUS_TRAINING_NOT_BEGINNING = 0;//培训未开始
    public final static int STATUS_TRAINING_GOING = 1;//正在培训
    public final static int STATUS_TRAINING_DONE = 2;//培训已完成

    public final static int STATUS_EVALUATION_NOT = 0;//评估未完成
    public final static int STATUS_EVALUATION_DONE = 1;//评估已完成

    public String plan_id;
    public int plan_type;
    public String name;
    public String training_start_time;
    public String training_end_time;
    public String description;
    public String img_url;
    public String[] tags;
    public int limit_num;
    public int apply_num;
    public int audit_num;
    public int apply_is_expire;//0:可报名, 1:已过期
    public int apply_status;//报名资格审核
    public String apply_end_time;
    public String principal;
    public String principal_phone;
    public String gold;
    public String exp;
    public int status;
    public int training_status; // 0:未开始,1:正在培训,2:已完成
    public int evaluation_status; //0:未完成, 1:已完成

    public float evaluation_score;

    /**
     * Starts empty so code can add to it without a null check; the Parcel constructor replaces it
     * with the list read back.
     */
    public ArrayList<TrainingCourseItem> training_courses = new ArrayList<>();

    /**
     * Returns true only when apply_is_expire is 0 and audit_num is below limit_num. Example:
     * limit_num 30 with audit_num 29 gives true, while 30 gives false; a limit_num of 0 never
     * allows applying, and apply_num plays no part.
     */
    public boolean isCanApply() {
        if (apply_is_expire == 0) {
            if (audit_num < limit_num) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.plan_id);
        dest.writeInt(this.plan_type);
        dest.writeString(this.name);
        dest.writeString(this.training_start_time);
        dest.writeString(this.training_end_time);
        dest.writeString(this.description);
        dest.writeString(this.img_url);
        dest.writeStringArray(this.tags);
        dest.writeInt(this.limit_num);
        dest.writeInt(this.apply_num);
        dest.writeInt(this.audit_num);
        dest.writeInt(this.apply_is_expire);
        dest.writeInt(this.apply_status);
        dest.writeString(this.apply_end_time);
        dest.writeString(this.principal);
        dest.writeString(this.principal_phone);
        dest.writeString(this.gold);
        dest.writeString(this.exp);
        dest.writeInt(this.status);
        dest.writeInt(this.training_status);
        dest.writeInt(this.evaluation_status);
        dest.writeFloat(this.evaluation_score);
        dest.writeTypedList(this.training_courses);
    }

    /**
     * Needed alongside the Parcel constructor, since declaring any constructor removes Java's
     * implicit default one.
     */
    public TrainingCourseEn() {
    }

    protected TrainingCourseEn(Parcel in) {
        this.plan_id = in.readString();
        this.plan_type = in.readInt();
        this.name = in.readString();
        this.training_start_time = in.readString();
        this.training_end_time = in.readString();
        this.description = in.readString();
        this.img_url = in.readString();
        this.tags = in.createStringArray();
        this.limit_num = in.readInt();
        this.apply_num = in.readInt();
        this.audit_num = in.readInt();
        this.apply_is_expire = in.readInt();
        this.apply_status = in.readInt();
        this.apply_end_time = in.readString();
        this.principal = in.readString();
        this.principal_phone = in.readString();
        this.gold = in.readString();
        this.exp = in.readString();
        this.status = in.readInt();
        this.training_status = in.readInt();
        this.evaluation_status = in.readInt();
        this.evaluation_score = in.readFloat();
        // Rebuilds each element through TrainingCourseItem.CREATOR, so the nested class must keep
        // its own write and read order matched.
        this.training_courses = in.createTypedArrayList(TrainingCourseItem.CREATOR);
    }

    /**
     * Android looks this field up by name to recreate instances; newArray only sizes an empty
     * array.
     */
    public static final Parcelable.Creator<TrainingCourseEn> CREATOR = new Parcelable.Creator<TrainingCourseEn>() {
        @Override
        public TrainingCourseEn createFromParcel(Parcel source) {
            return new TrainingCourseEn(source);
        }

        @Override
        public TrainingCourseEn[] newArray(int size) {
            return new TrainingCourseEn[size];
        }
    };

    /**
     * One session inside a training plan, with its own time span, address, status codes and
     * chapter list; it is also Parcelable so it can travel inside the parent's parcel.
     */
    public static class TrainingCourseItem extends BaseEn implements Parcelable {
        public long course_id;
        public String name;
        public String lecturer;
        public String training_start_time;//培训开始日期
        public String training_end_time;//培训结束日期
        public String address;
        public int training_status; // 0:未开始,1:正在培训,2:已完成
        public int status; // 0:签到未完成, 1:待签到, 2:签到完成, 3:评估未完成, 4:评估完成, 5:缺席

        public String signing_id; // 扫码签到用

        /**
         * Starts empty; when read back from a parcel it goes through CourseChapterNodeEn.CREATOR,
         * so that type must be Parcelable.
         */
        public ArrayList<CourseChapterNodeEn> chapter_nodes = new ArrayList<>();//培训阶段集合

        public static final int STATUS_SIGN_NOT = 0; //签到未完成
        public static final int STATUS_SIGN_WAIT = 1; //待签到
        public static final int STATUS_SIGN_DONE = 2; //签到完成
        public static final int STATUS_EVALUATION_WAIT = 3; //评估未完成
        public static final int STATUS_EVALUATION_DONE = 4; //评估完成
        public static final int STATUS_ABSENCE = 5; //缺席

        /**
         * Same numbers and names as the outer class's STATUS_TRAINING_ constants, so either set
         * works for training_status.
         */
        public static final int STATUS_TRAINING_NOT_BEGINNING = 0;//培训未开始
        public static final int STATUS_TRAINING_GOING = 1;//正在培训
        public static final int STATUS_TRAINING_DONE = 2;//培训已完成

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.course_id);
            dest.writeString(this.name);
            dest.writeString(this.lecturer);
            dest.writeString(this.training_start_time);
            dest.writeString(this.training_end_time);
            dest.writeString(this.address);
            dest.writeInt(this.training_status);
            dest.writeInt(this.status);
            dest.writeTypedList(this.chapter_nodes);
            dest.writeString(this.signing_id);
        }

        public TrainingCourseItem() {
        }

        protected TrainingCourseItem(Parcel in) {
            this.course_id = in.readLong();
            this.name = in.readString();
            this.lecturer = in.readString();
            this.training_start_time = in.readString();
            this.training_end_time = in.readString();
            this.address = in.readString();
            this.training_status = in.readInt();
            this.status = in.readInt();
            this.chapter_nodes = in.createTypedArrayList(CourseChapterNodeEn.CREATOR);
            this.signing_id = in.readString();
        }

        public static final Parcelable.Creator<TrainingCourseItem> CREATOR = new Parcelable.Creator<TrainingCourseItem>() {
            @Override
            public TrainingCourseItem createFromParcel(Parcel source) {
                return new TrainingCourseItem(source);
            }

            @Override
            public TrainingCourseItem[] newArray(int size) {
                return new TrainingCourseItem[size];
            }
        };
    }
}
