/*
 * Deletes one path on the thread pool by calling the task's deleteRecursively. cancel posts it
 * when no download of the course remains.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.lib.thread.Runnable;

import java.io.File;

class FileDeleteRunnable extends Runnable {
    final CourseDownloadTask task;
    final String filePath;

    FileDeleteRunnable(CourseDownloadTask task, String runnableId, int priority, String filePath) {
        super(runnableId, priority);
        this.task = task;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        task.deleteRecursively(new File(filePath));
    }
}
