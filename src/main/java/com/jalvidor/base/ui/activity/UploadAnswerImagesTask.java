/*
 * Uploads the picked answer images on a background thread, then on the UI thread submits the
 * answer with the returned attachments. Each upload result string is parsed with Gson into an
 * LGAttachmentEn. A count mismatch ends the commit with a failure toast.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.ImageUploadHelper;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.lg.entity.LGAttachmentEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

class UploadAnswerImagesTask extends AsyncTask<Void, Integer, ArrayList<String>> {

    AddAnswerActivity activity;

    Set<Uri> uris;
    String content;

    UploadAnswerImagesTask(AddAnswerActivity activity, Set<Uri> uris, String content) {
        this.activity = activity;
        this.uris = uris;
        this.content = content;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> designIds = new ArrayList<>();
        // With no images nothing is uploaded, and the empty list later matches the zero count, so
        // the answer is submitted without attachments.
        if (uris.size() > 0) {
            String serviceUrl = CommonConstants.BASE_URL + "question/upload";

            File[] files = new File[uris.size()];
            int i = 0;
            for (Uri uri : uris) {
                files[i++] = new File(uri.getPath());
            }

            try {
                // If the upload throws, designIds stays the empty list, so with any image picked
                // the size check fails.
                designIds = ImageUploadHelper.uploadImages(activity, "temp", files, serviceUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return designIds;
    }

    @Override
    protected void onPostExecute(ArrayList<String> designIds) {
        submitAnswer(designIds);
    }

    protected void submitAnswer(ArrayList<String> designIds) {
        super.onPostExecute(designIds);
        // Sizes must match exactly: 3 images and 2 results go to the failure branch, which
        // dismisses progress and clears committing.
        if (uris.size() == designIds.size()) {
            ArrayList<LGAttachmentEn> paramAttaches = new ArrayList<>();
            for (int i = 0; i < designIds.size(); i++) {
                paramAttaches.add(new Gson().fromJson(designIds.get(i), LGAttachmentEn.class));
            }

            StudyApiManager studyApiManager = (StudyApiManager) activity.appRuntime.getManager(3);
            studyApiManager.addAnswer(activity.subject.getId(), activity.subject.getAuthorId(), content, paramAttaches);
        } else {
            ToastUtil.showToast(activity, R.string.answer_fail);
            activity.dismissProgress();
            activity.committing = false;
        }
    }
}
