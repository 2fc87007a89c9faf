/*
 * Drives the offline download of one course record for one plan and user. A restart either posts
 * the zip runnable directly or first requests the course JSON through the study API. The response
 * comes back through PlanObserverImpl and PlanPathRunnable to parseCourseJson, which stores course
 * info, chapters and exercises and then calls startDownloadIfReady. Zip progress, success and
 * failure arrive through CourseObserverImpl and end in updateDownloaded, markStarted or
 * onDownloadError. Every state change is persisted through dataManager.
 */
package com.jalvidor.base.service.download;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.service.download.entity.ExerciseTable;
import com.jalvidor.base.service.download.entity.OfflineCourseClassList;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CourseDownloadTask {
    /**
     * Shared lock. It serializes calls across all tasks, since restartTasks and
     * pauseTasks change every task of the course.
     */
    private static final Object lock = new Object();
    /**
     * Each task owns its own observer instances, so one task unregistering in a callback leaves
     * the other tasks' listeners in place.
     */
    StudyApiResponseObserver planObserver = new PlanObserverImpl(this);
    CourseEventObserver courseListener = new CourseObserverImpl(this);

    volatile CourseDownloadInfo info;
    DownloadDataManager dataManager;

    /**
     * Created once per task; pauseTasks and cancel stop this same instance, and
     * startDownloadIfReady posts it again on restart.
     */
    private ZipDownloadTask runnable;
    private Context context;

    public CourseDownloadTask(CourseDownloadInfo info) {
        this.info = info;
        dataManager = DownloadManager.getInstance().getDataManager();
        runnable = new ZipDownloadTask(info);
        // Registered at construction so zip events arrive even before the first restart.
        // CourseObserverImpl removes it after success or failure, and startDownloadIfReady adds it
        // back.
        BaseApplication.getInstance().getAppRuntime().
                getManager(4).addObserver(courseListener);
        context = ElnApplication.getInstance();
    }

    public CourseDownloadInfo getRecord() {
        return info;
    }

    public ZipDownloadTask getRunnable() {
        return runnable;
    }

    /**
     * Moves every task of the course to WAIT. FINISHED, STARTED and WAIT are left as they are.
     * PAUSED always restarts, STOPPED restarts only when isAll is true, and any other state first
     * requests the course JSON. startDownloadIfReady and registerPlanObserver run on each task's
     * own instance, but only one zip runnable is posted per folder.
     */
    public void restartTasks(boolean isAll) {
        synchronized (lock) {
            // Sibling tasks are changed through their own records and instances, so their
            // observers and runnables are the ones used.
            List<CourseDownloadTask> tasks = DownloadManager.getInstance().getTasksByCourse(info.courseId);
            if (tasks != null && tasks.size() > 0) {
                // Tasks of one course and version share one folder and zip (info.path). Only the
                // first restarted one posts its runnable; the others follow its events, since
                // CourseObserverImpl matches by course id.
                List<String> postedPaths = new ArrayList<String>();
                for (int i = 0; i < tasks.size(); i++) {
                    CourseDownloadInfo task = tasks.get(i).getRecord();
                    if (task.downloadState == DownloadState.FINISHED || task.downloadState == DownloadState.STARTED
                            || task.downloadState == DownloadState.WAIT) {
                        continue;
                    } else if (task.downloadState == DownloadState.PAUSED) {
                        task.downloadState = DownloadState.WAIT;
                        dataManager.updateDownloadInfo(task, false);
                        restartSibling(tasks.get(i), postedPaths);
                    } else if (task.downloadState == DownloadState.STOPPED) {
                        if (isAll) {
                            task.downloadState = DownloadState.WAIT;
                            dataManager.updateDownloadInfo(task, false);
                            restartSibling(tasks.get(i), postedPaths);
                        }
                    } else {
                        task.downloadState = DownloadState.WAIT;
                        dataManager.updateDownloadInfo(task, false);
                        // These states need the course JSON first. The response ends in
                        // parseCourseJson, which finishes by calling startDownloadIfReady(true)
                        // for this task.
                        tasks.get(i).registerPlanObserver();
                    }
                }
            }
        }
    }

    /**
     * mayPost stays true until a task with this path has posted. The path is recorded only when
     * the zip still has to be fetched, so if the first task finds the course already finished, the
     * next one may still post. Example: with two PAUSED tasks on "/c/7", the first posts and
     * records the path, and the second moves to WAIT but posts nothing.
     */
    private static void restartSibling(CourseDownloadTask sibling, List<String> postedPaths) {
        if (sibling.startDownloadIfReady(!postedPaths.contains(sibling.info.path))) {
            postedPaths.add(sibling.info.path);
        }
    }

    /**
     * The observer is added before the request is sent and stays registered until a response with
     * matching ids arrives. The request goes out only for a planId above 0. A planId of "0", which
     * the database upgrade gives to existing rows, registers the observer but sends nothing.
     */
    private void registerPlanObserver() {
        BaseApplication.getInstance().getAppRuntime().getManager(3).addObserver(planObserver);
        if (Long.valueOf(info.planId) > 0) {
            ((StudyApiManager) BaseApplication.getInstance().getAppRuntime().
                    getManager(3)).downloadCourse(
                    Long.valueOf(info.planId),
                    Long.valueOf(info.solutionId),
                    Long.valueOf(info.courseId));
        }
    }

    /**
     * JsonParser parses the argument itself as JSON text. A result that is not an object returns
     * without changing state. Any exception resets the record to TOSTART and persists it, so the
     * next restart requests the JSON again. Example: a course_info without "pack_status" makes get
     * return null and getAsString throw.
     */
    void parseCourseJson(String filePath) {
        try {
            JsonElement courseJsonEle = new JsonParser().parse(filePath);
            if (courseJsonEle == null || courseJsonEle.isJsonNull()) return;
            if (!courseJsonEle.isJsonObject()) return;
            JsonObject courseJson = courseJsonEle.getAsJsonObject();

            int version = info.version;
            // 处理 课程信息
            JsonElement infoEle = courseJson.get("course_info");
            if (infoEle != null && !infoEle.isJsonNull() && infoEle.isJsonObject()) {
                JsonObject infoJsonObject = infoEle.getAsJsonObject();
                String packStatus = infoJsonObject.get("pack_status").getAsString();
                OfflineCourseClassList courseList = new OfflineCourseClassList(
                        info.planId, info.solutionId, info.courseId, info.userId, packStatus, infoJsonObject.toString(), version);
                DownloadManager.getInstance().getDataManager().saveCourseInfo(courseList);
            }
            // 处理 课程章节
            JsonElement dateEle = courseJson.get("course_data");
            if (dateEle != null && !dateEle.isJsonNull() && dateEle.isJsonArray()) {
                JsonArray dateJsonArray = dateEle.getAsJsonArray();
                // The whole chapter array is saved once, then each chapter is walked for its
                // exercise pages; an empty array saves nothing.
                if (dateJsonArray != null && dateJsonArray.size() > 0) {
                    DownloadManager.getInstance().saveCourseData(info.planId, info.solutionId, info.courseId, dateJsonArray.toString(), info.userId, version);
                    for (int i = 0; i < dateJsonArray.size(); i++) {
                        JsonElement te = dateJsonArray.get(i);
                        parseChapter(te, version);
                    }
                }
            }
            // Reached only when parsing threw nothing. course_info and course_data may both be
            // absent and the download still starts.
            startDownloadIfReady();
        } catch (Exception e) {
            info.downloadState = DownloadState.TOSTART;
            dataManager.updateDownloadInfo(info, false);
            e.printStackTrace();
        }
    }

    /**
     * A chapter without a chapter_id or without a chapter_nodes array is skipped, and the
     * remaining chapters are still processed.
     */
    private void parseChapter(JsonElement chapter, int version) {
        if (chapter == null || chapter.isJsonNull()) return;
        if (!chapter.isJsonObject()) return;
        JsonObject chapterObject = chapter.getAsJsonObject();
        JsonElement chapterIdEle = chapterObject.get("chapter_id");
        if (chapterIdEle == null || chapterIdEle.isJsonNull()) return;
        String chapter_id = chapterIdEle.getAsString();

        JsonElement nodeListEle = chapterObject.get("chapter_nodes");
        if (nodeListEle == null || nodeListEle.isJsonNull() || !nodeListEle.isJsonArray())
            return;
        JsonArray nodeListArray = nodeListEle.getAsJsonArray();
        for (int i = 0; i < nodeListArray.size(); i++) {
            JsonElement nodeEle = nodeListArray.get(i);
            parseChapterNode(nodeEle, chapter_id, version);
        }
    }

    private void parseChapterNode(JsonElement node, String chapter_id, int version) {
        if (node == null || node.isJsonNull()) return;
        if (!node.isJsonObject()) return;

        saveChapterNode(node.getAsJsonObject(), chapter_id, version);
    }

    /**
     * Builds one ExerciseTable row per node, keyed by plan, course, current user, node id and the
     * task's version. A missing node id becomes an empty string. A node without a practice_pages
     * array saves nothing, and a present array is stored as its JSON text.
     */
    private void saveChapterNode(JsonObject nodeObject, String chapter_id, int version) {
        ExerciseTable practice = new ExerciseTable();
        // 保存 课程的练习信息
        practice.plan_id = info.planId;
        practice.course_id = info.courseId;
        practice.userId = UserInfo.getInstance(context).user_id;

        JsonElement nodeIdEle = nodeObject.get("chapter_node_id");
        if (nodeIdEle != null && !nodeIdEle.isJsonNull()) {
            practice.node_id = nodeIdEle.getAsString();
        } else {
            practice.node_id = "";
        }
        practice.version = version;

        JsonElement pageArrayEle = nodeObject.get("practice_pages");
        if (pageArrayEle == null || pageArrayEle.isJsonNull() || !pageArrayEle.isJsonArray())
            return;
        JsonArray pageArray = pageArrayEle.getAsJsonArray();
        practice.jsonString = pageArray.toString();

        dataManager.saveExercise(practice);
    }

    /**
     * Returns true only when no record of this course, user and version is finished or
     * downloading. A finished one marks this task finished too and fires the zip success event, so
     * the course's listeners see it complete without a download. A downloading one means another
     * record is already fetching it.
     */
    private boolean prepareStorage() {
        DownloadDataManager df = DownloadManager.getInstance().getDataManager();
        long hasStoreForDownload = df.countFinished(info.courseId, info.userId, info.version);
        if (hasStoreForDownload > 0) {
            markFinished();
            ((CourseEventManager) BaseApplication.getInstance().getAppRuntime().
                    getManager(4)).fireCourseZipDownloadSuc(info.courseId);
            return false;
        }
        hasStoreForDownload = df.countDownloading(info.courseId, info.userId, info.version);
        if (hasStoreForDownload > 0) return false;
        return true;
    }

    private void startDownloadIfReady() {
        startDownloadIfReady(true);
    }

    /**
     * Returns true when the zip still has to be fetched. With mayPost false the runnable is not
     * posted, because a task with the same folder was just posted and this one follows its events.
     */
    private boolean startDownloadIfReady(boolean mayPost) {
        // A failed run removed the zip listener; a restarted run needs it again.
        BaseApplication.getInstance().getAppRuntime().getManager(4).addObserver(courseListener);
        if (!prepareStorage()) {
            return false;
        }
        // The stored record for this plan, solution, course and user is looked up so a folder from
        // an older version can be reused.
        CourseDownloadInfo store = DownloadManager.getInstance().getDataManager().queryDownloadInfo(info.planId, info.solutionId, info.courseId, info.userId);
        // An empty url leaves nothing to fetch, so the task counts as finished.
        if (TextUtils.isEmpty(info.url)) {
            FLog.d("CourseDownloadTask", "url is null. courseId=" + info.courseId + " userId=" + info.userId);
            markFinished();
            return false;
        } else if (store != null && store.version < info.version && store.url.equals(info.url)) {
            File old = new File(store.path);
            if (old.exists() && old.isDirectory() && old.renameTo(new File(info.path))) {
                markFinished();
                return false;
            }
        }
        // Returns true even without posting, so restartSibling records the path either way.
        if (mayPost) {
            ThreadPool.post(runnable);
        }
        return true;
    }

    /**
     * Tasks in TOSTART or FINISHED are left alone. With all set, every other task becomes STOPPED;
     * otherwise it becomes PAUSED unless already STOPPED, so a later restartTasks(false) still
     * skips it. Each task is persisted and its runnable stopped. Example: pauseTasks(false) on a
     * WAIT task and a STOPPED task leaves one PAUSED and one STOPPED.
     */
    public void pauseTasks(boolean all) {
        synchronized (lock) {
            List<CourseDownloadTask> tasks = DownloadManager.getInstance().getTasksByCourse(info.courseId);
            if (tasks != null && tasks.size() > 0) {
                for (int i = 0; i < tasks.size(); i++) {
                    CourseDownloadTask parentTask = tasks.get(i);
                    CourseDownloadInfo task = parentTask.getRecord();
                    if (task.downloadState == DownloadState.TOSTART || task.downloadState == DownloadState.FINISHED) {
                        continue;
                    }
                    if (all) {
                        task.downloadState = DownloadState.STOPPED;
                    } else if (task.downloadState != DownloadState.STOPPED) {
                        task.downloadState = DownloadState.PAUSED;
                    }
                    dataManager.updateDownloadInfo(task, false);
                    ThreadPool.stop(parentTask.getRunnable());
                }
            }
        }
    }

    /**
     * Pausing comes first so the runnables stop before the records are deleted. The folder is
     * deleted only when no download record of this course, user and version remains, because other
     * records may share it. The delete event fires in either case.
     */
    public void cancel() {
        pauseTasks(true);
        deleteFromDb();
        dataManager.deleteDownloadRecord(info);
        dataManager.deletePractices(info);
        dataManager.deleteChapters(info);
        dataManager.deleteCourseInfo(info);
        DownloadManager.getInstance().removeTask(CourseDownloadTask.this);
        int courseCount = dataManager.countCourseDownloads(info.courseId, info.userId, info.version);
        if (courseCount == 0) {
            ThreadPool.stop(runnable);
            ThreadPool.post(new FileDeleteRunnable(this, "CourseDelete", 5, info.path));
        }
        ((CourseEventManager) BaseApplication.getInstance().getAppRuntime().
                getManager(4)).fireCourseZipDownloadDelete(info.planId, info.solutionId, info.courseId);
    }

    /**
     * Renames the file or folder to its path followed by the System.currentTimeMillis() digits
     * before deleting, so the original name is free at once. If the rename fails, the target
     * doesn't exist and nothing is deleted. A folder is emptied child by child, each child renamed
     * the same way, and then removed.
     */
    void deleteRecursively(File file) {
        File target = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(target);
        if (!target.exists()) return;
        if (target.isFile()) {
            target.delete();
        } else if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteRecursively(children[i]);
                }
            }
            target.delete();
        }
    }

    /**
     * downloaded is set to size so progress reads full. FINISHED is persisted before deleteFromDb
     * runs, and onTaskFinished then tells the manager this task ended.
     */
    private void markFinished() {
        info.downloaded = info.size;
        info.downloadState = DownloadState.FINISHED;
        dataManager.updateDownloadInfo(info, false);
        deleteFromDb();
        DownloadManager.getInstance().onTaskFinished();
    }

    public void deleteFromDb() {
        dataManager.deleteOldDownloadRecords(info);
        dataManager.deleteOldPractices(info);
        dataManager.deleteOldCourseInfo(info);
        dataManager.deleteOldChapters(info);

        // When no download record of this course, user and version remains, DirCleanRunnable
        // deletes every other entry in the parent folder of info.path and keeps info.path itself.
        int courseCount = dataManager.countCourseDownloads(info.courseId, info.userId, info.version);
        if (courseCount == 0) {
            String fullPath = info.path;
            File courseCatalog = new File(fullPath);
            // 删除同级目录下除当前课程目录以外的文件
            ThreadPool.post(new DirCleanRunnable(this, "DeleteDir", 5, courseCatalog, fullPath));
        }
    }

    /**
     * The first progress event moves WAIT to STARTED and persists it; later events only update
     * downloaded in memory.
     */
    void updateDownloaded(long downloaded) {
        info.downloaded = downloaded;
        if (info.downloadState == DownloadState.WAIT) {
            info.downloadState = DownloadState.STARTED;
            dataManager.updateDownloadInfo(info, false);
        }
    }

    /**
     * Called on zip success. A task still in WAIT is first recorded as STARTED, then the task is
     * marked finished in every case.
     */
    final void markStarted() {
        if (info.downloadState == DownloadState.WAIT) {
            info.downloadState = DownloadState.STARTED;
            dataManager.updateDownloadInfo(info, false);
        }
        markFinished();
    }

    /**
     * The course's tasks become PAUSED before the failure is reported, while STOPPED ones stay
     * STOPPED. Error code -2 also disables downloading and stops every task.
     */
    void onDownloadError(int errorCode) {
        pauseTasks(false);
        DownloadManager.getInstance().onTaskFailed();
        if (errorCode == -2) {
            DownloadManager.getInstance().setDownloadEnabled(false);
            DownloadManager.getInstance().stopAllTasks();
        }
    }
}
