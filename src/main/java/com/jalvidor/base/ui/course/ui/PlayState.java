package com.jalvidor.base.ui.course.ui;

/**
 * 播放状态
 */
public enum PlayState
{
	/**停止**/
	STOP,
	/**播放**/
	PLAYING,
	/**暂停**/
	PAUSE,
	/**加载视频**/
	PREPARING
}
