package com.jalvidor.base.service.download;

/**
 * State of a course download, stored by name in download_data.db.
 */
public enum DownloadState {
    TOSTART, WAIT, STARTED, PAUSED, STOPPED, FINISHED
}
