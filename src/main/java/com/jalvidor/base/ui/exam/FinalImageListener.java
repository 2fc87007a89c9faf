/*
 * A Fresco listener that, when a final image is set and the report still accepts updates,
 * schedules one report rebuild 200 ms later.
 */
package com.jalvidor.base.ui.exam;

import android.graphics.drawable.Animatable;

import com.jalvidor.lib.log.FLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class FinalImageListener extends BaseControllerListener<ImageInfo> {

	final ExamReportDisplay display;

	FinalImageListener(ExamReportDisplay display) {
		super();
		this.display = display;
	}

	@Override
	public void onFinalImageSet(String id, ImageInfo imageInfo,
			Animatable animatable) {

		// A null ImageInfo, or a display that has stopped updating, schedules nothing.
		if (imageInfo != null && display.updateEnabled) {
			// Several images finishing within the 200 ms window share a single pending rebuild.
			if (!display.handler.hasMessages(1)) {
				FLog.d("Exam", "onFinalImageSet() send update");
				display.handler.sendEmptyMessageDelayed(1, 200);
			}
		}
	}

}
