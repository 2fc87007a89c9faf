package com.jalvidor.base.service.download;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.service.download.entity.OfflineCourseChapter;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.sdCard.MultiCard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the course download tasks of the signed-in user, loaded from download_data.db on first
 * use, and the course folders under the app's root folder: course/&lt;user&gt;/&lt;course&gt;/&lt;version&gt;.
 * Logout and a full disk switch downloading off; a start from the user or the auto-download
 * setting switches it on again.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private DownloadDataManager dataManager;
    private BaseApplication application;
    private List<CourseDownloadTask> tasks;
    private volatile boolean downloadEnabled = true;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The database of the running application (a new application starts with its own tasks). */
    public synchronized DownloadDataManager getDataManager() {
        if (dataManager == null || application != BaseApplication.getInstance()) {
            application = BaseApplication.getInstance();
            dataManager = new DownloadDataManager(application);
            tasks = null;
        }
        return dataManager;
    }

    /**
     * Nothing runs right after loading, so a record left waiting or started by an earlier run is
     * shown as paused.
     */
    public synchronized List<CourseDownloadTask> getTasks() {
        getDataManager();
        if (tasks == null) {
            tasks = new ArrayList<CourseDownloadTask>();
            for (CourseDownloadInfo info : getDataManager().queryDownloadInfos(ElnRuntime.getUserId())) {
                if (info.downloadState == DownloadState.WAIT || info.downloadState == DownloadState.STARTED) {
                    info.downloadState = DownloadState.PAUSED;
                    getDataManager().updateDownloadInfo(info, false);
                }
                tasks.add(new CourseDownloadTask(info));
            }
        }
        return tasks;
    }

    public List<CourseDownloadTask> getAllTasks() {
        return getTasks();
    }

    public synchronized CourseDownloadTask getTask(String planId, String solutionId, String courseId) {
        for (CourseDownloadTask task : getTasks()) {
            CourseDownloadInfo info = task.getRecord();
            if (String.valueOf(planId).equals(info.planId) && String.valueOf(solutionId).equals(info.solutionId)
                    && String.valueOf(courseId).equals(info.courseId)) {
                return task;
            }
        }
        return null;
    }

    public synchronized List<CourseDownloadTask> getTasksByCourse(String courseId) {
        List<CourseDownloadTask> result = new ArrayList<CourseDownloadTask>();
        for (CourseDownloadTask task : getTasks()) {
            if (task.getRecord().courseId != null && task.getRecord().courseId.equals(courseId)) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * Adds the course to the user's downloads, from its package (url, size, version), unless it is
     * there already, and starts it: the course JSON first, then the zip.
     */
    public CourseDownloadTask addTask(CourseInfoEn course) {
        String planId = String.valueOf(course.plan.getId());
        String solutionId = String.valueOf(course.getSolution_id());
        String courseId = String.valueOf(course.getCourse_id());
        CourseDownloadTask task;
        synchronized (this) {
            task = getTask(planId, solutionId, courseId);
            if (task == null) {
                CourseDownloadInfo info = new CourseDownloadInfo(ElnRuntime.getUserId(), planId, course.plan.getName(), solutionId,
                        courseId, course.getCourse_name(), course.pack_url, course.getPack_size(), course.course_version, course.getThumbnail_url());
                getDataManager().updateDownloadInfo(info, true);
                task = new CourseDownloadTask(info);
                getTasks().add(task);
            }
        }
        task.restartTasks(true);
        resumeDownloads();
        return task;
    }

    public synchronized void removeTask(CourseDownloadTask task) {
        getTasks().remove(task);
    }

    /** Stops every task and drops the list; the next use loads the tasks of the user then signed in. */
    public void reset() {
        if (tasks == null) {
            return;
        }
        stopAllTasks();
        synchronized (this) {
            for (CourseDownloadTask task : tasks) {
                BaseApplication.getInstance().getAppRuntime().getManager(4).removeObserver(task.courseListener);
            }
            tasks = null;
        }
    }

    /** Not synchronized: pauseTasks takes the task's lock and then this one. */
    public void stopAllTasks() {
        for (CourseDownloadTask task : new ArrayList<CourseDownloadTask>(getTasks())) {
            task.pauseTasks(true);
        }
    }

    public void setDownloadEnabled(boolean enabled) {
        downloadEnabled = enabled;
    }

    /** Switches downloading on again; the tasks the caller restarted run on the thread pool. */
    public void resumeDownloads() {
        setDownloadEnabled(true);
    }

    public void startAll() {
        resumeDownloads();
    }

    public void startDownloads() {
        resumeDownloads();
    }

    /** After a task stops, pauses or ends: while downloading is off, no other task goes on. */
    public void scheduleDownloads() {
        if (!downloadEnabled) {
            stopAllTasks();
        }
    }

    public void onTaskFinished() {
        scheduleDownloads();
    }

    public void onTaskFailed() {
        scheduleDownloads();
    }

    private String getCourseRoot() {
        return MultiCard.getInstance(BaseApplication.getInstance()).getRootDir() + "course" + File.separator;
    }

    /** The folder a course version downloads into, created when missing. */
    public String getCoursePath(String userId, String courseId, int version) {
        File path = new File(getCourseRoot() + userId + File.separator + courseId + File.separator + version);
        path.mkdirs();
        return path.getPath();
    }

    /** Free bytes on the storage that holds the course folders. */
    public long getAvailableSpace() {
        File root = new File(getCourseRoot());
        root.mkdirs();
        return root.getUsableSpace();
    }

    public boolean hasFreeSpace(long size) {
        return getAvailableSpace() > size;
    }

    public void saveCourseData(String planId, String solutionId, String courseId, String json, String userId, int version) {
        getDataManager().saveChapter(new OfflineCourseChapter(planId, solutionId, courseId, json, userId, version));
    }
}
