/*
 * Operations a player host exposes: setting the source, reporting progress and watch time,
 * changing state, volume, rate and position, and starting or stopping playback.
 */
package com.jalvidor.base.ui.course.ui;

public interface PlaybackCallback
{
    public void setSource(String url);
    /**
     * 播放上报
     */
    public void reportProgress(String sourceId, int time, int duration);
    /**
     * 观看上报
     */
    public void reportWatch(String sourceId, int time, int duration);
    
    public void setPlayState(PlayState state);

    public void setVolume(int volume);

    public void start();

    public void seekTo(int progress);

    public void setRate(int rate);

    public int getCurrentPosition();

    public void stop();

}
