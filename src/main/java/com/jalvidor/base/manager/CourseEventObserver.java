/*
 * Turns course, download, file encode/decode and search-record events into typed callback hooks
 * that are empty by default, so subclasses override only what they handle. onResponse compares the
 * action string against each known constant in turn, unpacks the data object into the hook's
 * arguments and calls the matching hook. An unknown action is ignored. deliveryByManager lazily
 * creates the one-element delivery type array the manager routes by.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.KeywordFilter;
import com.jalvidor.base.common.entity.PracticeResultData;
import com.jalvidor.lib.core.BusinessObserver;

import java.io.File;
import java.util.List;

/**
 * 与课程有关的Eln事件集合
 * 1. 微课堂的播放等状态
 * 2. 下载
 */
public abstract class CourseEventObserver implements BusinessObserver {
    /**
     * Stays null until the first deliveryByManager call, so a subclass may assign its own types
     * before then.
     */
    protected int[] deliveryTypes;

    @Override
    public int[] deliveryByManager() {
        if(deliveryTypes == null) {
            deliveryTypes = new int[]{4};
        }
        return deliveryTypes;
    }

    @Override
    public void onResponse(boolean isSuccess, String action, Object data) {
        if("ACT_PRACTICE_COURSE_FINISH".equals(action)){
            // The ApiResult cast is unchecked because of erasure, so a wrong payload type only
            // fails later, when the hook reads the data.
            ApiResult<PracticeResultData> result = (ApiResult<PracticeResultData>) data;
            onPracticeCourseFinish(result);
        }else if("ACT_GUESS_LIKE_DISMISS".equals(action)){
            onGuessLikeDismiss();
        }else if("ACT_WEB_COMMON_RESPONSE".equals(action)) {
            // Expects an Object array whose first two slots are Strings: the id, then the JSON
            // text. This branch has no shape check, so other data fails with a cast or index
            // exception.
            Object[] array = (Object[]) data;
            String id = (String) array[0];
            String info = (String) array[1];
            onWebCommonResponse(isSuccess, id, info);
        }else if("ACT_COURSE_ZIP_DOWNLOAD_SUC".equals(action)){
            // A non-String payload is tolerated, and the hook then receives a null id.
            String id = null;
            if(data instanceof String){
                id = (String) data;
            }
            onCourseZipDownloadSuccess(id);
        }else if("ACT_COURSE_ZIP_DOWNLOAD_FAIL".equals(action)){
            String id = null;
            int errno = 0;
            // The payload is read only when it is exactly a two-element array. Otherwise the hook
            // still fires with a null id and errno 0; for example, a three-element array gives
            // (null, 0).
            if(data instanceof Object[] && ((Object[]) data).length == 2){
                Object[] payload = (Object[]) data;
                id = (String) payload[0];
                errno = (Integer) payload[1];
            }
            onCourseZipDownloadFail(id, errno);
        }else if("ACT_COURSE_ZIP_DOWNLOAD_PROGRESS".equals(action)){
            String id = null;
            long progress = 0;
            if(data instanceof Object[] && ((Object[]) data).length == 2){
                Object[] payload = (Object[]) data;
                id = (String) payload[0];
                // The cast unboxes a Long, so the sender must box the progress as a Long. An
                // Integer in this slot throws ClassCastException.
                progress = (long) payload[1];
            }
            onCourseZipDownloadProgress(id, progress);
        }else if("ACT_COURSE_ZIP_DOWNLOAD_DELETE".equals(action)){
            final ApiResult apiResult = (ApiResult) data;
            onCourseZipDownloadDelete(apiResult);
        }else if("ACT_TRAIN_PARTICIPANT_NUM".equals(action)){
            String id = null;
            int count = 0;
            if(data instanceof Object[] && ((Object[]) data).length == 2){
                Object[] payload = (Object[]) data;
                id = (String) payload[0];
                // The count slot must hold a boxed Integer. If the shape does not match, the hook
                // receives a null id and zero participants.
                count = (int) payload[1];
            }
            onTrainParticipantNum(id, count);
        }else if("ACT_START_FILE_DOWNLOAD".equals(action)){
            String id = null;
            if(data instanceof String){
                id = (String) data;
            }
            onFileDownloadStart(id);
        }else if("ACT_SUC_FILE_DOWNLOAD".equals(action)){
            String id = null;
            if(data instanceof String){
                id = (String) data;
            }
            onFileDownloadSuccess(id);
        }else if("ACT_FAIL_FILE_DOWNLOAD".equals(action)){
            String id = null;
            int errno = 0;
            // Uses the same two-slot layout as the course package failure: the id, then an Integer
            // error number, with defaults of null and 0.
            if(data instanceof Object[] && 2 == ((Object[]) data).length){
                Object[] payload = (Object[]) data;
                id = (String) payload[0];
                errno =  (int) payload[1];
            }
            onFileDownloadFail(id, errno);
        }else if("ACT_PROGRESS_FILE_DOWNLOAD".equals(action)){
            String id = null;
            long spend = 0, sum = 0;
            // Progress needs exactly three slots: the id, then spend and sum, both boxed as Long.
            // With any other shape the hook receives (null, 0, 0).
            if(data instanceof Object[] && 3 == ((Object[]) data).length){
                Object[] payload = (Object[]) data;
                id = (String) payload[0];
                spend =  (long) payload[1];
                sum =  (long) payload[2];
            }
            onFileDownloadProgress(id, spend, sum);
        }else if("ACT_CANCEL_FILE_DOWNLOAD".equals(action)){
            String id = null;
            if(data instanceof String){
                id = (String) data;
            }
            onFileDownloadCancel(id);
        }else if("ACT_ENCODE_PDF".equals(action)){
            // The four encode and decode branches share the ApiResult of File payload and differ
            // only in which hook they call.
            final ApiResult<File> apiResult = (ApiResult<File>) data;
            onEncodePdf(apiResult);
        }else if("ACT_DECODE_PDF".equals(action)){
            final ApiResult<File> apiResult = (ApiResult<File>) data;
            onDecodePdf(apiResult);
        }else if("ACT_ENCODE_MP3".equals(action)){
            final ApiResult<File> apiResult = (ApiResult<File>) data;
            onEncodeMp3(apiResult);
        }else if("ACT_DECODE_MP3".equals(action)){
            final ApiResult<File> apiResult = (ApiResult<File>) data;
            onDecodeMp3(apiResult);
        }else if("ACT_COURSE_FINISH".equals(action)){
            final ApiResult apiResult = (ApiResult) data;
            onCourseFinish(apiResult);
        }else if("ACT_GET_COURSE_SEARCH_DATA".equals(action)){
            // Carries the list of keyword filters read back as the course search history.
            final ApiResult<List<KeywordFilter>> apiResult = (ApiResult<List<KeywordFilter>>) data;
            onGetCourseSearchData(apiResult);
        }else if("ACT_PUT_COURSE_SEARCH_DATA".equals(action)){
            final ApiResult apiResult = (ApiResult) data;
            onPutCourseSearchData(apiResult);
        }
    }

    /**
     * WEB通知APP课程信息变更
     */
    public void onWebCommonResponse(boolean isSuccess, String id, String json) {
    }

    /**
     * 完成课程知识或练习
     */
    public void onPracticeCourseFinish(ApiResult<PracticeResultData> apiResult) {
    }


    /**
     * 猜你喜欢课程对话框消失
     */
    public void onGuessLikeDismiss() {
    }

    /**
     * 课程包下载成功
     */
    public void onCourseZipDownloadSuccess(String id) {
    }

    /**
     * 课程包下载失败
     */
    public void onCourseZipDownloadFail(String id, int errno) {
    }

    /**
     * 课程包下载进度
     */
    public void onCourseZipDownloadProgress(String id, long progress) {
    }

    /**
     * 课程包删除完成
     */
    public void onCourseZipDownloadDelete(ApiResult apiResult) {
    }

    /**
     * 培训班人数
     */
    public void onTrainParticipantNum(String id, int result) {
    }

    /**
     * 开始下载
     */
    public void onFileDownloadStart(String id) {
    }

    /**
     * 下载成功
     */
    public void onFileDownloadSuccess(String id) {
    }

    /**
     * 下载失败
     */
    public void onFileDownloadFail(String id, int random) {
    }

    /**
     * 下载进度
     */
    public void onFileDownloadProgress(String id, long spend, long sum) {
    }

    /**
     * 下载取消
     */
    public void onFileDownloadCancel(String id) {
    }

    /**
     * PDF加密
     */
    public void onEncodePdf(ApiResult<File> apiResult) {
    }

    /**
     * PDF解密
     */
    public void onDecodePdf(ApiResult<File> apiResult) {
    }

    /**
     * MP3加密
     */
    public void onEncodeMp3(ApiResult<File> apiResult) {
    }

    /**
     * MP3解密
     */
    public void onDecodeMp3(ApiResult<File> apiResult) {
    }

    /**
     * 课程完成上报
     * */
    public void onCourseFinish(ApiResult apiResult) {
    }

    /**
     * 获取课程搜索记录
     * */
    public void onGetCourseSearchData(ApiResult<List<KeywordFilter>> apiResult) {
    }

    /**
     * 上传课程搜索记录
     * */
    public void onPutCourseSearchData(ApiResult apiResult) {
    }
}
