/*
 * Holds one item of a study plan in private fields behind getters and setters: id, name, labels,
 * description text and cover link, elective and arranged flags, two Plan references and a list of
 * CourseNodeEn nodes. Several flags are marked in their Javadoc as used only inside the app, and
 * boolean getters keep the field's own spelling.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;
import com.jalvidor.base.ui.course.entity.CourseLabelEn;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanItemEn extends BaseEn {

    /**
     * 计划条目类型:考试、调查问卷、课程
     */
    public static final int ITEM_TYPE_EXAM = 8;
    /**
     * Three consecutive primitive codes, 8 to 10, so an item type is compared with == against
     * them.
     */
    public static final int ITEM_TYPE_SURVEY = 9;
    public static final int ITEM_TYPE_COURSE = 10;

    /**
     * 课程Id
     */
    private long id;
    /**
     * 课程名称
     */
    private String name;

    /**
     * 课程标签组
     */
    private ArrayList<CourseLabelEn> labels;

    /**
     * 课程简介
     */
    private String info;
    /**
     * 课程封面地址
     */
    private String thumbnail_url;
    /**
     * 是否为选学
     */
    private boolean is_elective;
    /**
     * 所属Plan：当节点为课程时使用,仅在应用内部使用
     */
    private Plan completed_in_plan;

    /**
     * 是否为课程安排中的课程（必学、选学、学习对象内的课程） 仅在应用内部用使用
     */
    private boolean is_arranged;

    /**
     * 仅在应用内部使用
     */
    private boolean need_update_complete_status;

    /**
     * 是否已排序
     */
    private boolean is_order;

    /**
     * 计划-数据
     */
    private Plan plan;

    /**
     * 计划节点集合
     */
    private List<CourseNodeEn> nodes;


    /**
     * Returns the Plan kept for course nodes; it is a separate reference from getPlan(), so
     * setting one leaves the other unchanged.
     */
    public Plan getCompleted_in_plan() {
        return completed_in_plan;
    }

    public void setCompleted_in_plan(Plan completed_in_plan) {
        this.completed_in_plan = completed_in_plan;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CourseLabelEn> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<CourseLabelEn> labels) {
        this.labels = labels;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    /**
     * Named after the field, so callers write is_elective(); is_arranged() and is_order() follow
     * the same spelling, while need_update_complete_status uses the isNeed_ form.
     */
    public boolean is_elective() {
        return is_elective;
    }

    public void setIs_elective(boolean is_elective) {
        this.is_elective = is_elective;
    }

    public boolean is_arranged() {
        return is_arranged;
    }

    public void setIs_arranged(boolean is_arranged) {
        this.is_arranged = is_arranged;
    }

    /**
     * The Javadoc marks this flag as used only inside the app; within this class only this pair of
     * accessors touches it.
     */
    public boolean isNeed_update_complete_status() {
        return need_update_complete_status;
    }

    public void setNeed_update_complete_status(boolean need_update_complete_status) {
        this.need_update_complete_status = need_update_complete_status;
    }

    public boolean is_order() {
        return is_order;
    }

    public void setIs_order(boolean is_order) {
        this.is_order = is_order;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this item.
     */
    public List<CourseNodeEn> getNodes() {
        return nodes;
    }

    public void setNodes(List<CourseNodeEn> nodes) {
        this.nodes = nodes;
    }
}
