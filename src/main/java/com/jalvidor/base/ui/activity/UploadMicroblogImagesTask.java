/*
 * Uploads the images picked for a new microblog post on a background thread, then builds the post
 * request on the main thread and hands it to the moment manager. The upload step turns each URI
 * into a file and uploads them in one batch, getting back one JSON string per file. The completion
 * step expects one result per selected image and parses each result into an UploadResultEn. It
 * then fills the request with the content, attachment ids and paths, the location and the notify
 * list taken from PushWeiboActivity's fields. On a count mismatch it instead resets the activity's
 * progress, submitting flag and editor.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.ImageUploadHelper;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.ui.moment.entity.MomentRequestEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

class UploadMicroblogImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        return uploadImages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<String> data) {
        onUploadFinished(data);
    }

    final PushWeiboActivity pushActivity;
    /**
     * The number of selected images, which the upload must match result for result.
     */
    Set<Uri> uris;
    String content;

    public UploadMicroblogImagesTask(PushWeiboActivity pushActivity, Set<Uri> uris, String content) {
        this.pushActivity = pushActivity;
        this.uris = uris;
        this.content = content;
        // Logs the number of selected images, or "null" when no set was given.
        FLog.d("PushWeibo", "cUris=" + (uris == null ? "null" : (uris.size() + "")));
    }

    protected ArrayList<String> uploadImages(Void... params) {
        FLog.d("PushWeibo", "doInBackground() start..");
        ArrayList<String> listRemotePaths = new ArrayList<String>();
        // With no images, nothing is uploaded and an empty list moves on to the post.
        if (uris != null && uris.size() > 0) {
            String URL_UPLOAD =
                    CommonConstants.BLOG_SERVER_URL + "microblog/uploadImage";
            File[] files = new File[uris.size()];
            int index = 0;
            // Each URI's path component is used as a file path, in the set's iteration order.
            for (Uri uri : uris) {
                files[index] = new File(uri.getPath());
                ++index;
            }
            // A failed upload is logged and leaves the empty list; for 3 chosen images, that gives
            // 0 results, which the count check then rejects.
            try {
                listRemotePaths = ImageUploadHelper.uploadImages(pushActivity, "temp", files, URL_UPLOAD);
            } catch (Exception e) {
                FLog.e("PushWeibo", e, null);
            }
        }
        FLog.d("PushWeibo", "doInBackground() remote.list.size=" + ((listRemotePaths == null || listRemotePaths.size() <= 0) ? 0 : listRemotePaths.size()));
        return listRemotePaths;
    }

    /**
     * super.onPostExecute is AsyncTask's default, which does nothing.
     */
    protected void onUploadFinished(ArrayList<String> dataRes) {
        super.onPostExecute(dataRes);
        FLog.d("PushWeibo", "dataRes=" + (dataRes == null ? "null" : (dataRes.size() + ""))
                + " cUris=" + (uris == null ? "null" : (uris.size() + "")));
        // A null result only shows the failure toast.
        if (dataRes == null) {
            Toast.makeText(pushActivity, R.string.send_fail, Toast.LENGTH_SHORT).show();
        } else {
            // Any mismatch, for example 2 results for 3 images, cancels the post and re-enables
            // the activity so the user can edit and send again.
            if (dataRes.size() != uris.size()) {
                pushActivity.dismissProgress();
                pushActivity.submitting = false;
                pushActivity.contentEdit.setEnabled(true);
                Toast.makeText(pushActivity, R.string.send_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<Long> attachids = new ArrayList<Long>();
            ArrayList<String> paths = new ArrayList<String>();
            for (int i = 0; i < dataRes.size(); i++) {
                String entity = dataRes.get(i);
                // Each result string is the JSON of one upload; entries with an empty filepath are
                // skipped in both lists, so ids and paths stay aligned by index.
                UploadResultEn data = new Gson().fromJson(entity, UploadResultEn.class);
                if (!TextUtils.isEmpty(data.filepath)) {
                    attachids.add(data.file_store_id);
                    paths.add(data.filepath);
                }
            }
            MomentRequestEn request = new MomentRequestEn();
            request.setContent(content);
            request.setThumbList(attachids);
            request.setPosition(pushActivity.locationTitle);
            request.setLatitude(pushActivity.locationLat);
            request.setLongitude(pushActivity.locationLng);
            request.setAttachmentsPath(paths);

            // For ids "7" and "9" and content containing "@7", only "9" remains in selectedUserIds
            // once the loop finishes.
            int notifySize = pushActivity.selectedUserIds.size();
            if (pushActivity.selectedUserIds != null && notifySize > 0) {
                ArrayList<String> mRemoveList = new ArrayList<>();
                request.setNotifyPersonList(pushActivity.selectedUserIds);
                for (int k = 0; k < notifySize; ++k) {
                    String check = "@" + pushActivity.selectedUserIds.get(k);
                    if (content.contains(check)) {
                        mRemoveList.add(pushActivity.selectedUserIds.get(k));
                    }
                }
                //从list中移除在content中已@的人
                pushActivity.selectedUserIds.removeAll(mRemoveList);
            }
            ((MomentManager) pushActivity.appRuntime.getManager(2)).postBlog(request, pushActivity.momentNotifyList);
        }
    }
}
