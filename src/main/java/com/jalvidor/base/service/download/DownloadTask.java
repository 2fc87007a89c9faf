/*
 * Runs on the thread pool: run makes the parent folder and has NewFileDownloader fetch url, given
 * path + ".tmp" and the target file, then reports completion only when download returns 0. The
 * task is the downloader's own listener and forwards every callback to the outer listener with its
 * own url and path in place of the reported ones. cancel clears the listener before stopping the
 * downloader, so callbacks arriving during the stop reach no one.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.lib.thread.Runnable;
import com.jalvidor.lib.thread.ThreadPool;

import java.io.File;

/**
 * Downloads one file to path on the thread pool and reports progress (percent) and completion to
 * its listener, with its own url and path. After cancel() the listener hears nothing more.
 */
public class DownloadTask extends Runnable implements DownloadListener {
    private final String url;
    private final String path;
    /**
     * Written by cancel from another thread; each callback reads it once into a local, so a null
     * set midway cannot cause a NullPointerException.
     */
    private volatile DownloadListener listener;
    private final NewFileDownloader downloader = new NewFileDownloader(this);

    public DownloadTask(String url, String path, DownloadListener listener) {
        super("DownloadTask", 5);
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        File target = new File(path);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Any non-zero result ends the run with no finish callback.
        if (downloader.download(new File(path + ".tmp"), target, url) == 0) {
            onDownloadFinished(url, path);
        }
    }

    public void cancel() {
        listener = null;
        downloader.stop();
        downloader.detachListener();
        ThreadPool.stop(this);
    }

    @Override
    public void onDownloadProgress(String url, String path, int progress) {
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadProgress(this.url, this.path, progress);
        }
    }

    @Override
    public void onDownloadProgress(String url, String path, long progress) {
        DownloadListener l = listener;
        if (l != null) {
            // A long progress is forwarded twice, first cast to int (which wraps above
            // Integer.MAX_VALUE) and then as the long, so a listener handling both overloads hears
            // both.
            l.onDownloadProgress(this.url, this.path, (int) progress);
            l.onDownloadProgress(this.url, this.path, progress);
        }
    }

    @Override
    public void onDownloadFinished(String url, String path) {
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadFinished(this.url, this.path);
        }
    }
}
