/*
 * Stores a course's chapter list as JSON text in one row of offline_course_chapter, tagged with
 * solution, plan, course and user identifiers and a resource version. The course identifier and
 * the JSON are private and have only getters, so outside code can set them only through the full
 * constructor.
 */
package com.jalvidor.base.service.download.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 课程章节列表类
 * Table name: offline_course_chapter
 *
 */

@DatabaseTable(tableName = "offline_course_chapter")
public class OfflineCourseChapter extends PlaceholderBase {

    /**
     * 数据库唯一id
     */
    @DatabaseField(generatedId = true)
    private int id;
    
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
     * 课程id
     */
    @DatabaseField
    private String courseId;
    
    /**
     * 课程章节列表信息
     */
    @DatabaseField
    private String offlineJson;
    
    /**
     *  用户id
     */
    @DatabaseField
    public String userId;
    
    /**
     * 资源版本号
     */
    @DatabaseField
    public int version;
    
    /**
     * Used by ORMLite when reading rows.
     */
    public OfflineCourseChapter() {
    }
    
    /**
     * Arguments run plan, solution, course, JSON, user, version; every one but the last is a
     * String, so swapping two of them still compiles.
     */
    public OfflineCourseChapter(String planId, String solutionId, String courseId, String jsonString, String userId, int version) {
        this.planId =planId;
        this.solutionId = solutionId;
        this.courseId = courseId;
        this.offlineJson = jsonString;
        this.userId = userId;
        this.version = version;
    }
    
    /**
     * Must match the tableName in the class annotation.
     */
    public static String getTableName() {
        return "offline_course_chapter";
    }

    public String getCourseId() {
        return courseId;
    }

    public String getOfflineJson() {
        return offlineJson;
    }

}
