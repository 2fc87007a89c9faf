/*
 * Uploads the images for a new question on a background thread, then on the UI thread validates
 * the results and submits the question with its content, tags and attachments. Each result string
 * is parsed with Gson into an LGAttachmentEn. Every failure shows the same toast, dismisses
 * progress and clears committing before returning.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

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

class UploadQuestionImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        return uploadImages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<String> data) {
        onUploadFinished(data);
    }

    final QuestionCreateActivity createActivity;
    Set<Uri> uris;
    String content;
    String[] tags;

    UploadQuestionImagesTask(QuestionCreateActivity createActivity, Set<Uri> uris, String content, String[] tags) {
        this.createActivity = createActivity;
        this.uris = uris;
        this.content = content;
        this.tags = tags;
    }

    protected ArrayList<String> uploadImages(Void... params) {
        ArrayList<String> listRemotePaths = new ArrayList<String>();
        // An empty set skips the upload and returns an empty list, which matches the zero count,
        // so the question is sent without attachments.
        if (uris.size() > 0) {
            String URL_UPLOAD =
                    CommonConstants.QA_SERVER_URL + "question/upload";
            File[] files = new File[uris.size()];
            int index = 0;
            for (Uri uri : uris) {
                files[index] = new File(uri.getPath());
                ++index;
            }
            try {
                // An exception leaves listRemotePaths empty, so any picked image makes the size
                // check fail.
                listRemotePaths = ImageUploadHelper.uploadImages(createActivity.activity, "temp", files, URL_UPLOAD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listRemotePaths;
    }

    protected void onUploadFinished(ArrayList<String> dataRes) {
        super.onPostExecute(dataRes);
        // A null result or a count mismatch, such as 3 images but 2 results, fails before anything
        // is parsed.
        if (dataRes == null || uris.size() != dataRes.size()) {
            ToastUtil.showToast(createActivity.activity,createActivity.getString(R.string.create_question_fail));
            createActivity.dismissProgress();
            createActivity.committing = false;
            return;
        }
        ArrayList<LGAttachmentEn> attachments = new ArrayList<>();
        for (int i = 0; i < dataRes.size(); i++) {
            String src = dataRes.get(i);
            LGAttachmentEn entity = new Gson().fromJson(src,LGAttachmentEn.class);
            attachments.add(entity);
            // An attachment parsed without a filename aborts the whole submission, even when
            // earlier entries were valid.
            if (TextUtils.isEmpty(entity.filename)) {
                ToastUtil.showToast(createActivity.activity,createActivity.getString(R.string.create_question_fail));
                createActivity.dismissProgress();
                createActivity.committing = false;
                return;
            }
        }
        ((StudyApiManager) createActivity.appRuntime.getManager(3))
        .addQuestion(content, tags, attachments);
    }
}
