/*
 * Receives the study API's course-download responses for one task and ignores any whose plan,
 * solution and course ids differ from the task's. A matching success with a path posts
 * PlanPathRunnable to do the parsing off the callback. A matching failure resets the record to
 * TOSTART. Either way the observer then unregisters itself.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.thread.ThreadPool;

class PlanObserverImpl extends StudyApiResponseObserver {
    final CourseDownloadTask task;

    PlanObserverImpl(CourseDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCourseDownload(boolean success, ApiResult<String> apiResult) {
        long requestPlanId = apiResult.extras.getLong("planId", 0);
        long requestSolutionId = apiResult.extras.getLong("solutionId", 0);
        long requestCourseId = apiResult.extras.getLong("courseId", 0);
        if (requestPlanId == Long.valueOf(task.info.planId) &&
                requestCourseId == Long.valueOf(task.info.courseId) &&
                requestSolutionId == Long.valueOf(task.info.solutionId)) {
            if (success) {
                String path = apiResult.data;
                // A success with a null path still removes the observer but leaves the record's
                // state unchanged.
                if (path != null) {
                    ThreadPool.post(new PlanPathRunnable(this, "DownloadCourse", 5, path));
                }
            } else {
                task.info.downloadState = DownloadState.TOSTART;
                task.dataManager.updateDownloadInfo(task.info, false);
            }
            BaseApplication.getInstance().getAppRuntime().
                    getManager(3).removeObserver(task.planObserver);
        }
    }
}
