/*
 * Host-side contract a browser fragment calls to toggle orientation and full screen, report finish
 * or exit, set usage images, and manage a stack of BrowserEvents.
 */
package com.jalvidor.base.ui.fragment.browser;

import com.jalvidor.base.ui.course.entity.BrowserEvent;

public interface BrowserDelegate {

	/**
	 * 切换横竖屏幕
	 */
	void toggleOrientation();
	/**
	 * 退出播放
	 */
	void exitCourse();
	/**
	 * 当前播放完成
	 */
	void onCourseFinish();

	BrowserEvent getCurrentEvent();

	void removeEvent(BrowserEvent event);

	void pushEvent(BrowserEvent event);

	BrowserEvent popCurrentEvent();

	void setPlayState(int landscapeId, int portraitId);

	void setFullScreen(boolean semiFull, boolean setsystemui);
}
