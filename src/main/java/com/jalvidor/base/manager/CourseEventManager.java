/*
 * Publishes app-wide events to this manager's observers through the inherited notifyObserver. Each
 * call names an event string and a payload whose shape listeners must know: a bare URL, an Object
 * array in a fixed order, or an ApiResult whose extras carry plan, solution and course IDs.
 * DownloadManager calls the file-download methods as a transfer moves along. The PDF/MP3 and
 * search-keyword methods do their work on a ThreadPool worker and notify from that thread, so they
 * return before the event fires and listeners may run off the calling thread.
 */
package com.jalvidor.base.manager;

import android.text.TextUtils;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.KeywordFilter;
import com.jalvidor.base.common.entity.PracticeResultData;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.nd.android.pad.player.ndv.NDVDecode;

import java.io.File;
import java.util.List;

public class CourseEventManager extends BusinessManager {

	public CourseEventManager(ElnRuntime runtime) {
	}
	
	//课程完成
	public void firePracticeCourseFinish(long pid,long rid, long cid, PracticeResultData result) {
		// Listeners read the IDs from extras under the keys planId, solutionId and courseId (rid
		// is stored as solutionId), and the practice result from data.
		ApiResult data = new ApiResult();
		data.extras.putLong("planId", pid);
		data.extras.putLong("solutionId", rid);
		data.extras.putLong("courseId", cid);
		data.data = result;
		notifyObserver(true, "ACT_PRACTICE_COURSE_FINISH", data);   
	}

	public void fireGuessLikeDismiss(){
		notifyObserver(true,"ACT_GUESS_LIKE_DISMISS",NULL_OBJECT);
	}

	public void fireCourseZipDownloadSuc(String url) {
		notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_SUC", url);
	}

	public void fireCourseZipDownloadFail(String url, int errorCode) {
		// Listeners index the array by position: element 0 is the URL and element 1 is the boxed
		// Integer error code.
		notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_FAIL", new Object[] {url, errorCode});
	}

	public void fireCourseZipDownloadProgress(String url, long currentSize) {
		notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_PROGRESS", new Object[] {url, currentSize});
	}

	/**
	 * These are the same keys that course finish uses, but stored as strings, so listeners must
	 * read them with getString, not getLong.
	 */
	public void fireCourseZipDownloadDelete(String pid, String rid, String cid) {
		ApiResult data = new ApiResult();
		data.extras.putString("planId", pid);
		data.extras.putString("solutionId", rid);
		data.extras.putString("courseId", cid);
		notifyObserver(true, "ACT_COURSE_ZIP_DOWNLOAD_DELETE", data);
	}
	
	public void fireWebCommonResponse(boolean status, String part1, String part2) {
		// Null parts are replaced by NULL_OBJECT, so the array never holds null. Unlike the other
		// events, status is passed through instead of a fixed true.
		notifyObserver(status, "ACT_WEB_COMMON_RESPONSE", new Object[] {part1==null?NULL_OBJECT:part1, part2==null?NULL_OBJECT:part2});
	}

	/**
	 * @param msl_code 培训码
	 * @param participantNum 培训参加者数量
	 */
	public void fireTrainParticipantNum(String msl_code, int participantNum) {
		notifyObserver(true, "ACT_TRAIN_PARTICIPANT_NUM", new Object[] {msl_code, participantNum});
	}

	/**
	 * 下载开始
	 * @param surl
	 */
	public void fireStartFileDownload(String surl) {
		FLog.d("DownloadManager", "fireStartDownloadFile:" + surl);
		notifyObserver(true, "ACT_START_FILE_DOWNLOAD", surl);
	}

	/**
	 * 下载失败
	 * @param surl
	 */
	public void fireFailFileDownload(String surl, int errorCode) {
		FLog.d("DownloadManager", "fireFailDownloadFile:" + surl +  " errorCode:" + errorCode);
		notifyObserver(true, "ACT_FAIL_FILE_DOWNLOAD", new Object[]{surl, errorCode});
	}

	/**
	 * 下载进度
	 * @param surl
	 * @param fileSize 当前文件大小
	 * @param totalFileSize  文件总大小
	 */
	public void fireProgressFileDownload(String surl, long fileSize, long totalFileSize){
		// Array order is {url, fileSize, totalFileSize}, with both sizes boxed as Long; the event
		// is sent before the log line.
		notifyObserver(true, "ACT_PROGRESS_FILE_DOWNLOAD", new Object[]{surl, fileSize, totalFileSize});
		FLog.d("DownloadManager", "fireProgressDownloadFile:" + surl + " size:" + fileSize + " totalSize:" + totalFileSize);
	}

	/**
	 * 下载完成
	 * @param surl
	 */
	public void fireSucFileDownload(String surl) {
		notifyObserver(true, "ACT_SUC_FILE_DOWNLOAD", surl);
		FLog.d("DownloadManager", "fireSucDownloadFile:" + surl);
	}

	/**
	 * 下载取消
	 * @param surl
	 */
	public void fireCancelFileDownload(String surl) {
		notifyObserver(true, "ACT_CANCEL_FILE_DOWNLOAD", surl);
		FLog.d("DownloadManager", "fireCancelDownloadFile:" + surl);
	}


	/**
	 * Runs on a ThreadPool worker. result.time takes the return value of NDVDecode.encodePdf for the file,
	 * and the event is sent from that worker thread.
	 */
	public void fireEncodePdf(final File file){
		final ApiResult result = new ApiResult();
		ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireEncodePdf", 5) {
			@Override
			public void run() {
				result.time = NDVDecode.encodePdf(file);
				result.data = file;
				notifyObserver(true, "ACT_ENCODE_PDF", result);
			}
		});
	}

	/**
	 * Works like fireEncodePdf, but calls NDVDecode.decodePdf and sends ACT_DECODE_PDF.
	 */
	public void fireDecodePdf(final File file){
		final ApiResult result = new ApiResult();
		ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireDecodePdf", 5) {
			@Override
			public void run() {
				result.time = NDVDecode.decodePdf(file);
				result.data = file;
				notifyObserver(true, "ACT_DECODE_PDF", result);
			}
		});
	}

	/**
	 * Works like fireEncodePdf, but calls NDVDecode.encodeMp3 and sends ACT_ENCODE_MP3. The next
	 * method does the same with decodeMp3.
	 */
	public void fireEncodeMp3(final File file){
		final ApiResult result = new ApiResult();
		ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireEncodeMp3", 5) {
			@Override
			public void run() {
				result.time = NDVDecode.encodeMp3(file);
				result.data = file;
				notifyObserver(true, "ACT_ENCODE_MP3", result);
			}
		});
	}

	public void fireDecodeMp3(final File file){
		final ApiResult result = new ApiResult();
		ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireDecodeMp3", 5) {
			@Override
			public void run() {
				result.time = NDVDecode.decodeMp3(file);
				result.data = file;
				notifyObserver(true, "ACT_DECODE_MP3", result);
			}
		});
	}

	public void fireCourseFinish(long pid,long rid, long cid) {
		ApiResult data = new ApiResult();
		data.extras.putLong("planId", pid);
		data.extras.putLong("solutionId", rid);
		data.extras.putLong("courseId", cid);
		notifyObserver(true, "ACT_COURSE_FINISH", data);
	}

	public void fireGetSearchCourseData() {
		final ApiResult result = new ApiResult();
		ThreadPool.post(new com.jalvidor.lib.thread.Runnable("fireGetSearchCourseData",5){
			@Override
			public void run() {
				// The list is kept as one JSON string under "course_search_keyword", which
				// firePutSearchCourseKeyword writes.
				String strKeywordList = SharedPrefs.getInstance().getString("course_search_keyword");
				// When nothing is stored, or the stored string is empty, result.data stays null
				// and the event still fires, so listeners must handle a null list.
				if (!TextUtils.isEmpty(strKeywordList)) {
					List<KeywordFilter> keywordFilters = JsonUtil.fromJsonList(strKeywordList, KeywordFilter.class);
					result.data = keywordFilters;
				}
				notifyObserver(true, "ACT_GET_COURSE_SEARCH_DATA", result);
			}
		});

	}

	public void firePutSearchCourseKeyword(final List<KeywordFilter> keywordFilters) {
		final ApiResult result = new ApiResult();
		ThreadPool.post(new com.jalvidor.lib.thread.Runnable("firePutSearchCourseKeyword",5){
			@Override
			public void run() {
				// A null list is saved as an empty string, which fireGetSearchCourseData then
				// reports as no data.
				String strKeyword = "";
				if (keywordFilters != null) {
					strKeyword = JsonUtil.listToJson(keywordFilters);
				}
				// commit is called before ACT_PUT_COURSE_SEARCH_DATA fires. The ApiResult sent
				// with that event carries no data.
				SharedPrefs.getInstance().putString("course_search_keyword", strKeyword).commit();
				notifyObserver(true, "ACT_PUT_COURSE_SEARCH_DATA", result);
			}
		});
	}
}
