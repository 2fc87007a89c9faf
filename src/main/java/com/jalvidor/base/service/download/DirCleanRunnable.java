/*
 * Deletes, on the thread pool, every entry that sits beside a course folder in its parent
 * directory. The entry whose absolute path equals excludePath is kept, and deletion uses the
 * task's deleteRecursively.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.lib.thread.Runnable;

import java.io.File;

class DirCleanRunnable extends Runnable {
    final CourseDownloadTask task;
    final File dir;
    final String excludePath;

    DirCleanRunnable(CourseDownloadTask task, String runnableId, int priority, File dir, String excludeFilePath) {
        super(runnableId, priority);
        this.task = task;
        this.dir = dir;
        this.excludePath = excludeFilePath;
    }

    @Override
    public void run() {
        // Nothing is cleaned when the course folder itself is missing.
        if(dir.exists()){
            File parent = dir.getParentFile();
            if (parent != null && parent.exists() && parent.isDirectory()) {
                File[] children = parent.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // The comparison is on exact absolute path strings, so excludePath must be
                        // absolute for its folder to be kept.
                        if (!child.getAbsolutePath().equals(excludePath)) {
                            task.deleteRecursively(child);
                        }
                    }
                }
            }
        }
    }
}
