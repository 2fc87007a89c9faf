/*
 * Adds one tick to the fragment's stayTime on each run and updates its progress when a control bar
 * exists. At 10 ticks it removes messages and reports the course finished; otherwise it calls
 * sendMessage.
 */
package com.jalvidor.base.ui.fragment.browser;

import com.jalvidor.lib.log.FLog;

class TimeRunnable implements Runnable {
	final BrowserH5Fragment fragment;

	TimeRunnable(BrowserH5Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.stayTime += 1;
		FLog.d(BrowserH5Fragment.TAG, "TimeRunnable---" + fragment.stayTime);

		if (fragment.mControlBarView != null) {
			fragment.setProgress(fragment.stayTime);
		}

		if (fragment.stayTime >= 10) {
			fragment.removeMessage();
			fragment.mDelegate.onCourseFinish();
		} else {
			fragment.sendMessage();
		}
	}
}
