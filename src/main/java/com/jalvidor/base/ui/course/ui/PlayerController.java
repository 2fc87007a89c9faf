/*
 * Commands and queries between a player and its host: URL resolution, progress updates, title,
 * source, play and pause.
 */
package com.jalvidor.base.ui.course.ui;

public interface PlayerController
{
    String resolveUrl(String originUrl);
    /**播放器进度更新*/
    void updateProgress(int videoProgress, int maxProgress);
    /**播放器进度*/
    int getProgress();
    /**播放器进度更改*/
    void onLoadProgress(int progress);
    /**设置标题*/
    void setTitle(String title);
    void setSource(String url);

    /**播放*/
    void play();
    /**暂停*/
    void pause();
}
