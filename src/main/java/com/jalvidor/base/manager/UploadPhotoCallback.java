/*
 * Receives the upload result for UploadPhotoTask and turns it into an "account/uploadPhoto"
 * notification on the task's HomeManager. Observers get a two-element array of message and file
 * path. On success, the shared UserInfo header URL is set to the returned path before observers
 * are told.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.UploadListener;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPhotoCallback implements UploadListener {
    final UploadPhotoTask task;

    UploadPhotoCallback(UploadPhotoTask task) {
        this.task = task;
    }

    /**
     * Progress is ignored; only the final result produces a notification.
     */
    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onResult(int code, int status, String result) {
        // Both start empty, so a result that is not valid JSON reports {"", ""} as message and
        // path.
        String message = "";
        String filePath = "";
        try {
            JSONObject json = new JSONObject(result);

            // status 2 marks a failed upload, otherwise the result holds the stored file path
            if (status == 2) {
                // The server's message fills the first slot, while the path slot stays empty on
                // failure.
                String failMessage = json.optString("message");
                HomeManager failManager = task.owner;
                Object[] failArgs = new Object[2];
                failArgs[0] = failMessage;
                failArgs[1] = filePath;
                failManager.notifyObserver(false, "account/uploadPhoto", failArgs);
                message = failMessage;
            } else {
                String uploadedPath = json.optString("filepath");
                UserInfo.getInstance(ElnApplication.getInstance()).setHeaderUrl(uploadedPath);
                HomeManager successManager = task.owner;
                Object[] successArgs = new Object[2];
                successArgs[0] = message;
                successArgs[1] = uploadedPath;
                successManager.notifyObserver(true, "account/uploadPhoto", successArgs);
                filePath = uploadedPath;
            }
        } catch (JSONException e) {
            HomeManager failManager = task.owner;
            Object[] failArgs = new Object[2];
            failArgs[0] = message;
            failArgs[1] = filePath;
            failManager.notifyObserver(false, "account/uploadPhoto", failArgs);
        }
    }
}
