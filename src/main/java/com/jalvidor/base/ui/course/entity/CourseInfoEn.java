/*
 * Carries one course's listing data (names, lecturer, pack and evaluation state, plan links,
 * flags) and moves it between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and CREATOR hands reading to CourseInfoEnCreator, which reads that same
 * order back. Equality and hashing depend on course_id alone, so two copies of one course with
 * different flags compare equal in collections.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.ui.entity.Plan;

import java.util.ArrayList;

public class CourseInfoEn extends PlaceholderBase implements Parcelable{
    public static final int EVALUATE_NO_DO = 0;
    public static final int EVALUATE_DONE = 1;
    /**
     * These are the two values named in the pack_status comment: 1 means the courseware is already
     * packed, and -1 means it needs no download pack.
     */
    public static final int COURSE_NOT_NEED_PACK = -1;             // 课件不需要下载打包
    public static final int COURSE_PACK = 1;                       // 课件已打包

    /**
     * Fields without a modifier are package-private so that CourseInfoEnCreator, in the same
     * package, can assign them directly while rebuilding from a Parcel.
     */
    String status;
    long course_id;
    String course_name;
    String course_info;
    float star_level;
    String thumbnail_url; // 封面地址
    int lecturer_id;       //老师id
    String lecturer_name;  //老师名字
    String lastStudyTime;        //最近学习时间
    String lastStudyCourseWare;  //最近学习课件
    boolean is_favor = false;        // true已收藏，false没有收藏
    long pack_size;
    public String pack_url;
    public int pack_status;           // 课件打包状态 (1:已打包/-1:不需要打包)
    public int course_version;
    boolean is_like = false;
    public int evaluation_state; // 是否评价此课
    /**
     * Starts as an empty list because the creator fills this list in place with readList rather
     * than assigning a new one.
     */
    public ArrayList<CourseLabelEn> labels = new ArrayList<>();
    public PassWay pass_way;
    public boolean is_download = false; // 课程是否下载
    public boolean need_update_complete_status = false;
    /**
     * Both plans start as empty objects, but after parceling they hold whatever readParcelable
     * returns, which is null if the field was null when written.
     */
    public Plan plan = new Plan(); // 计划
    public Plan completed_in_plan = new Plan(); // 完成位于计划
    public boolean is_order = false; //是否是课程预订
    long solution_id; // 解决方案ID
    public boolean is_arranged;
    public boolean is_elective;

    public ArrayList<CourseLabelEn> getLabels() {
        return labels;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }


    public int getEvaluation_state() {
        return evaluation_state;
    }

    public void setEvaluation_state(int evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_info() {
        return course_info;
    }

    public float getStar_level() {
        return star_level;
    }

    public long getPack_size() {
        return pack_size;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public int getLecturer_id() {
        return lecturer_id;
    }

    public void setLecturer_id(int lecturer_id) {
        this.lecturer_id = lecturer_id;
    }

    public String getLecturer_name() {
        return lecturer_name;
    }

    public void setLecturer_name(String lecturer_name) {
        this.lecturer_name = lecturer_name;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public String getLastStudyCourseWare() {
        return lastStudyCourseWare;
    }

    public void setLastStudyCourseWare(String lastStudyCourseWare) {
        this.lastStudyCourseWare = lastStudyCourseWare;
    }

    public boolean getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(boolean is_favor) {
        this.is_favor = is_favor;
    }


    public long getSolution_id() {
        return solution_id;
    }

    public void setSolution_id(long solution_id) {
        this.solution_id = solution_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match readEntity in CourseInfoEnCreator exactly. Adding, dropping or moving
     * a field on only one side shifts every later read. Booleans go out as the ints 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeLong(this.course_id);
        dest.writeString(this.course_name);
        dest.writeString(this.course_info);
        dest.writeFloat(this.star_level);
        dest.writeString(this.thumbnail_url);
        dest.writeInt(this.lecturer_id);
        dest.writeString(this.lecturer_name);
        dest.writeString(this.lastStudyTime);
        dest.writeString(this.lastStudyCourseWare);
        dest.writeInt(this.is_favor ? 1 : 0);
        dest.writeLong(this.pack_size);
        dest.writeString(this.pack_url);
        dest.writeInt(this.pack_status);
        dest.writeInt(this.course_version);
        dest.writeInt(this.is_like ? 1 : 0);
        dest.writeInt(this.evaluation_state);
        // readList on the reading side appends into the receiving object's list, so the order and
        // element type of labels are what survive the trip.
        dest.writeList(this.labels);
        // A null pass_way is written as a null marker and read back as null.
        dest.writeParcelable(this.pass_way, 0);
        dest.writeInt(this.is_download ? 1 : 0);
        dest.writeInt(this.need_update_complete_status ? 1 : 0);
        dest.writeParcelable(this.plan, 0);
        dest.writeParcelable(this.completed_in_plan, 0);
        dest.writeInt(this.is_order ? 1 : 0);
        dest.writeLong(this.solution_id);
        dest.writeInt(this.is_arranged ? 1 : 0);
        dest.writeInt(this.is_elective ? 1 : 0);
    }

    /**
     * Creator that rebuilds instances through CourseInfoEnCreator.readEntity.
     */
    public static final Parcelable.Creator<CourseInfoEn> CREATOR = new CourseInfoEnCreator();

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal only when they have exactly the same class and share a course_id,
        // so a subclass instance never equals a plain CourseInfoEn.
        boolean result = false;
        if(obj != null &&
                getClass() == obj.getClass() &&
                this.getCourse_id() == ((CourseInfoEn) obj).getCourse_id()) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does. For course_id
        // 0x100000005, the high word 1 XORed into the low word 5 gives 4. Equal ids therefore give
        // equal hashes, as equals requires.
        return (int) (course_id ^ (course_id >>> 32));
    }
}
