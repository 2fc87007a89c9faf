/*
 * Records one courseware download as a row of the download_info table; ORMLite fills the private
 * m-prefixed fields and callers use the getters and setters. Each record carries the course,
 * courseware, node and chapter identifiers, the URL and local file path, bytes downloaded against
 * the total, a resource type and a DownloadState. The state drives the helpers: pause and
 * cancelDownload set PAUSED or STOPPED, isStoped reports any of PAUSED, STOPPED or FINISHED, and
 * isDownloadedSuc reports only FINISHED. These helpers change only the in-memory object, and the
 * stored row keeps its old state until the record is saved again.
 */
package com.jalvidor.base.service.download.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.service.download.DownloadState;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "download_info")
public class DownloadInfo extends PlaceholderBase implements Serializable {

    /**
     * 序列ID
     */
    private static final long serialVersionUID = -403469051786570326L;

    /**
     * ORMLite generates this on insert, and getRowId and setRowId expose it.
     */
    @DatabaseField(generatedId = true)
    private long mId;

    /**
     * Read and written as the title through getTitle and setTitle.
     */
    @DatabaseField
    private String mCourseWareName;

    @DatabaseField
    private String mCourseWareId;

    @DatabaseField
    private String mUrl;

    @DatabaseField
    private String mFilePath;

    @DatabaseField
    private long mDownloaded;

    @DatabaseField
    private long mTotal;

    @DatabaseField
    private DownloadState mDownloadState;

    @DatabaseField
    private int mResourceType;

    @DatabaseField
    private String mCourseId;

    /**
     * No constructor sets this; only setChapertId fills it.
     */
    @DatabaseField
    private String mChatperId;

    @DatabaseField
    private String mNodeId;

    /**
     * No-argument constructor that ORMLite uses when reading rows.
     */
    public DownloadInfo() {
        super();
    }

    // 创建下载记录
    public DownloadInfo(String courseId, String courseWareId, String title, String url, String filePath, long currentSize, long totalSize,
                        DownloadState downloadState, int resourceType) {
        super();
        // This form leaves the node and chapter identifiers null.
        mCourseWareId = courseWareId;
        mCourseWareName = title;
        mUrl = url;
        mFilePath = filePath;
        mDownloaded = currentSize;
        mTotal = totalSize;
        mDownloadState = downloadState;
        mResourceType = resourceType;
        mCourseId = courseId;
    }

    /**
     * Same as the previous constructor but also stores the node identifier; the chapter identifier
     * still stays null.
     */
    public DownloadInfo(String courseId, String courseWareId, String title, String url, String filePath, long currentSize, long totalSize,
                        DownloadState downloadState, int resourceType, String nodeId) {
        super();
        mCourseWareId = courseWareId;
        mCourseWareName = title;
        mUrl = url;
        mFilePath = filePath;
        mDownloaded = currentSize;
        mTotal = totalSize;
        mDownloadState = downloadState;
        mResourceType = resourceType;
        mCourseId = courseId;
        mNodeId = nodeId;
    }

    public String getTitle() {
        return mCourseWareName;
    }

    public void setTitle(String title) {
        this.mCourseWareName = title;
    }

    public String getCourseWareId() {
        return mCourseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.mCourseWareId = courseWareId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public long getRowId() {
        return mId;
    }

    public void setRowId(long rowId) {
        this.mId = rowId;
    }

    public long getDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(long currentSize) {
        this.mDownloaded = currentSize;
    }

    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long totalSize) {
        this.mTotal = totalSize;
    }
     
    public String getChapterId() {
        return mChatperId;
    }
    
    public void setChapertId(String chapterId) {
        this.mChatperId = chapterId;
    }
    
    public DownloadState getDownloadState() {
        return mDownloadState;
    }

    /**
     * Setting null makes both isStoped and isDownloadedSuc return false.
     */
    public void setDownloadState(DownloadState downloadState) {
        this.mDownloadState = downloadState;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public void setResourceType(int resourceType) {
        this.mResourceType = resourceType;
    }

    /**
     * Also true for FINISHED, so use isDownloadedSuc to tell a completed download from a paused or
     * cancelled one.
     */
    public boolean isStoped() {
        return getDownloadState() == DownloadState.PAUSED || getDownloadState() == DownloadState.STOPPED
                || getDownloadState() == DownloadState.FINISHED;
    }

    public boolean isDownloadedSuc() {
        return mDownloadState == DownloadState.FINISHED;
    }

    /**
     * Cancelling is recorded as STOPPED, which isStoped treats the same as PAUSED and FINISHED.
     */
    public void cancelDownload() {
        setDownloadState(DownloadState.STOPPED);
    }

    public void pause() {
        setDownloadState(DownloadState.PAUSED);
    }

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }
    
    public String getNodeId() {
        return mNodeId;
    }

    public void setNodeId(String mNodeId) {
        this.mNodeId = mNodeId;
    }

}
