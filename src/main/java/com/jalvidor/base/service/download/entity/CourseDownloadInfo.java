/*
 * Holds one course download as a row of the course_download_info table, which ORMLite maps through
 * the annotated public fields. Each row carries the user, plan, solution and course identifiers,
 * the download URL, the total and downloaded byte counts, a download state, the resource version,
 * a local path, a cover image URL and a creation time. The full constructor starts a fresh record
 * with nothing downloaded and state TOSTART, and gets the storage path from the DownloadManager
 * singleton. isStopped sorts the states into stopped and active, and getTableName returns the
 * table name as a plain string.
 */
package com.jalvidor.base.service.download.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 课程下载信息类
 * Table name: course_download_info
 *
 */

@DatabaseTable(tableName = "course_download_info")

public class CourseDownloadInfo extends PlaceholderBase implements Serializable {

    /**
     * 序列id
     */
    private static final long serialVersionUID = 2734616350866435129L;

    /**
     * 数据库唯一id
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     *  用户id
     */
    @DatabaseField
    public String userId; // 用户id

    /**
     * 计划id
     */
    @DatabaseField
    public String planId;

    /**
     * 计划名称
     */
    @DatabaseField
    public String planName;

    /**
     * 解决方案id
     */
    @DatabaseField
    public String solutionId;

    /**
     * 课程id
     */
    @DatabaseField
    public String courseId;

    /**
     * 课程名称
     */
    @DatabaseField
    public String courseName;

    /**
     * 课程下载URL
     */
    @DatabaseField
    public String url;

    /**
     * 课程大小
     */
    @DatabaseField
    public long size;

    /**
     * 已经已经下载的大小
     */
    @DatabaseField
    public long downloaded;

    /**
     * 下载状态
     */
    @DatabaseField
    public DownloadState downloadState;

    /**
     * 资源版本号
     */
    @DatabaseField
    public int version;

    /**
     * 下载资源存储位置
     */
    @DatabaseField
    public String path;
    
    /**
     * 课程图片地址
     */
    @DatabaseField
    public String imageUrl;

    /**
     * 下载时间
     */
    @DatabaseField
    public long time;

    /**
     * ORMLite builds the rows it reads through this no-argument constructor, leaving every field
     * at its Java default.
     */
    public CourseDownloadInfo() {}

    public CourseDownloadInfo(String userId, String planId, String planName, String solutionId, String courseId,
                              String courseName, String url, long size, int version, String imageUrl) {
        this.userId = userId;
        this.planId = planId;
        this.planName = planName;
        this.solutionId = solutionId;
        this.courseId = courseId;
        this.courseName = courseName;
        this.url = url;
        this.size = size;
        this.downloaded = 0;
        this.downloadState = DownloadState.TOSTART;
        this.version = version;
        // The path is computed once here from user, course and version; changing version
        // afterwards does not change the path.
        this.path = DownloadManager.getInstance().getCoursePath(userId, courseId, version);
        this.imageUrl = imageUrl;
        // Creation time in epoch milliseconds.
        this.time = new Date().getTime();
    }
    
    
    /**
     * 当前任务是否停止
     * @return true：已经停止，false：仍在下载状态
     */
    public boolean isStopped() {
        // Any other state, including TOSTART, counts as still downloading and returns false.
        if(downloadState == DownloadState.FINISHED || downloadState == DownloadState.PAUSED || downloadState == DownloadState.STOPPED) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Must match the tableName in the class annotation, since the two are written separately.
     */
    public static String getTableName() {
        return "course_download_info";
    }
}
