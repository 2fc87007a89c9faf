/*
 * Events VideoViewControlBarView raises: play, screen and menu taps, each stage of a seek, and
 * changes to the watched position.
 */
package com.jalvidor.base.ui.course.ui;

public interface VideoControlCallback
{
	public void onPlayClick();

	public void onScreenClick();

	public void onSeekStart();
	public void onSeekProgress(int progress);
	public void onSeekEnd(int progress);

    /**
     * 用户已经看过的视频、音频进度发生改变时调用
     */
    public void onWatchPositionChanged(int hasWatchPosition);

    public void onMenuClick();
}
