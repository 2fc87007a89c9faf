/*
 * Relays zip events to one CourseDownloadTask, matching only by course id, so every task of that
 * course reacts to the same event. Success and failure unregister the task's listener after
 * handling it; progress leaves the listener registered.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.lib.base.BaseApplication;

class CourseObserverImpl extends CourseEventObserver {
    final CourseDownloadTask task;

    CourseObserverImpl(CourseDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCourseZipDownloadSuccess(String courseId) {
        if (courseId.equals(task.info.courseId)) {
            task.markStarted();
            BaseApplication.getInstance().getAppRuntime().
                    getManager(4).removeObserver(task.courseListener);
        }
    }

    @Override
    public void onCourseZipDownloadFail(String courseId, int errorCode) {
        // A failure pauses the whole course through onDownloadError, then removes only this task's
        // listener; startDownloadIfReady adds it back on restart.
        if (courseId.equals(task.info.courseId)) {
            task.onDownloadError(errorCode);
            BaseApplication.getInstance().getAppRuntime().
                    getManager(4).removeObserver(task.courseListener);
        }
    }

    @Override
    public void onCourseZipDownloadProgress(String courseId, long downloaded) {
        if (courseId.equals(task.info.courseId)) {
            task.updateDownloaded(downloaded);
        }
    }
}
