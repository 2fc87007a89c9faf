/*
 * Runs the blocking ZipDownloader.download of its owner task on a pool thread, then posts the
 * result code to the owner's handler as a message with what set to 1 and the status in arg1.
 */
package com.jalvidor.base.service.download;

import android.os.Message;

import com.jalvidor.lib.log.FLog;

import java.io.File;

class ZipDownloadWorker extends com.jalvidor.lib.thread.Runnable {
	final ZipDownloadTask owner;
	final File tempFile;
	final File targetFile;
	
	ZipDownloadWorker(ZipDownloadTask owner , String threadName, int priority, File tempFile, File targetFile) {
		super(threadName, priority);
		this.owner = owner;
		this.tempFile = tempFile;
		this.targetFile = targetFile;
	}



	@Override
	public void run() {
		FLog.d("ZipDown", "run() download start name=" + owner.task.courseName + " id=" + owner.task.courseId);
        int status = owner.zipDownloader.download(tempFile, targetFile, owner.task.url);
        FLog.d("ZipDown", "run() download done. name=" + owner.task.courseName + " id=" + owner.task.courseId
        		+ " status=" + status);
        Message msg = owner.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = status;
        owner.handler.sendMessage(msg);
	}

	@Override
	public void stopRun() {
		super.stopRun();
		// A finished download keeps its state; a download in any other state is marked STOPPED.
		if(owner.task !=null && owner.task.downloadState!=DownloadState.FINISHED){
			owner.task.downloadState = DownloadState.STOPPED;
			FLog.d("ZipDown", "stopRun() name=" + owner.task.courseName + " id=" + owner.task.courseId);
		}
	}
}
