/*
 * Stores a class course list as JSON text in one row of offline_course_class_list, tagged with
 * user, solution, plan and course identifiers, a status string and a course version. Every field
 * is public, so callers can read or change any of them directly before saving.
 */
package com.jalvidor.base.service.download.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 班级课程列表类
 * Table name: offline_course_class_list
 *
 */

@DatabaseTable(tableName = "offline_course_class_list")
public class OfflineCourseClassList extends PlaceholderBase {

    /**
     * 数据库唯一id
     */
    @DatabaseField(generatedId = true)
    public int id;
    
    /**
     *  用户id
     */
    @DatabaseField
    public String userId;
    
    /**
     *  解决方案id
     */
    @DatabaseField
    public String solutionId;
    
    /**
     * 计划id
     */
    @DatabaseField
    public String planId;
    
    /**
     * 状态
     */
    @DatabaseField
    public String status;
    
    /**
     * 课程id
     */
    @DatabaseField
    public String courseId;
    
    /**
     * 班级课程列表信息(json)
     */
    @DatabaseField
    public String offlineJson;

    /**
     * 课程版本号
     */
    @DatabaseField
    public int version;
    
    /**
     * Used by ORMLite when reading rows.
     */
    public OfflineCourseClassList() {
    }
    
    /**
     * Arguments run plan, solution, course, user, status, JSON, version, which is not the order
     * OfflineCourseChapter's constructor uses; id stays unset until ORMLite generates it on
     * insert.
     */
    public OfflineCourseClassList(String planId, String solutionId, String courseId, String userId, String status, String jsonString, int version) {
        this.planId =planId;
        this.solutionId = solutionId;
        this.offlineJson = jsonString;
        this.status = status;
        this.courseId = courseId;
        this.userId = userId;
        this.version = version;
    }

    public static String getTableName() {
        return "offline_course_class_list";
    }
}
