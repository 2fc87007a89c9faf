/*
 * Starts the download of one course's zip. Run reports an empty path or a lack of space as
 * failures and treats an existing data.zip as already done. Otherwise it posts a ZipDownloadWorker
 * to the thread pool, which writes to data.zip.bak through this task's shared ZipDownloader and
 * sends its result code to handler. handleStatus turns that code into course success or failure
 * events.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;

import java.io.File;

public class ZipDownloadTask extends com.jalvidor.lib.thread.Runnable {
	
	private final int downloadMode = 1;
	volatile CourseDownloadInfo task;
	TaskHandler handler = new TaskHandler(this);
	private String courseId;
	private String path;
 
	public ZipDownloadTask(CourseDownloadInfo task) {
		super("ZipDownload", 10);
		this.task = task;
		this.courseId = task.courseId;
		this.path = task.path;
	}

	ZipDownloader zipDownloader;

	@Override
	public void run() {
		FLog.d("ZipDown", "下载文件的路径:" + path);
		if (path == null || "".equals(path.trim())) {
			((CourseEventManager) BaseApplication.getInstance().getAppRuntime().getManager(4))
			.fireCourseZipDownloadFail(courseId, -3);
            return;
        }
		File file = new File(path + File.separator + "data.zip");
		if (file.exists()) {
			task.downloaded = task.size;
			task.downloadState = DownloadState.FINISHED;
			((CourseEventManager) BaseApplication.getInstance().getAppRuntime().getManager(4))
			.fireCourseZipDownloadSuc(courseId);
		} else {
            // 检查可用空间
			boolean hasfree = DownloadManager.getInstance().hasFreeSpace(task.size - task.downloaded);
			// The space check covers only the bytes still missing, size minus downloaded, and a
			// shortage is reported with code -2.
			if (!hasfree) {
				// 发布空间耗尽消息, 严重的错误
				((CourseEventManager) BaseApplication.getInstance().getAppRuntime().getManager(4))
				.fireCourseZipDownloadFail(courseId, -2);
				return;
			} else {
				String tempPath = file.getAbsolutePath() + ".bak";
				File tempFile = new File(tempPath);

				// One ZipDownloader is kept per task, so later runs reuse it along with its
				// progress counter.
				if (zipDownloader == null) {
					zipDownloader = new ZipDownloader(task);
				}
				ZipDownloadWorker worker = new ZipDownloadWorker(this, "ZipDownload", 10, tempFile, file);
				ThreadPool.post(worker);
			}
		}
	}
	
	public void handleStatus(int status) {
		// Status 0 fires success and 1, a stopped download, fires nothing; any other code, such as
		// -1, is passed on as the failure reason.
		if (status == 0) { // download success
			((CourseEventManager) BaseApplication.getInstance().getAppRuntime().getManager(4))
				.fireCourseZipDownloadSuc(courseId);
		} else if(status !=1){
			((CourseEventManager) BaseApplication.getInstance().getAppRuntime().getManager(4))
			.fireCourseZipDownloadFail(courseId, status);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ZipDownloadTask) {
			if (this == o) {
				return true;
			}
			// Tasks are equal when their course ids match, so two tasks for one course count as
			// the same.
			if (courseId.equals(((ZipDownloadTask) o).courseId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return courseId.hashCode();
	}
}
