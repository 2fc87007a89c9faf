package com.jalvidor.base.service.download;

/**
 * Progress and completion of a single file download, called from the downloading thread.
 */
public interface DownloadListener {

    void onDownloadProgress(String url, String path, int progress);

    void onDownloadProgress(String url, String path, long progress);

    void onDownloadFinished(String url, String path);
}
