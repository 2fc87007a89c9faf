/*
 * Uploads the chosen scene photos off the UI thread, then submits the scene with the returned
 * server paths. onPreExecute sets the activity's submitting flag and shows progress.
 * doInBackground turns each Uri's path into a File, uploads them together and reads a filepath
 * from each JSON response. onPostExecute submits only when every image produced a path; otherwise
 * it shows a failure toast, dismisses progress and clears the flag. On success, neither the flag
 * nor the progress is reset here.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.ImageUploadHelper;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class ScenePhotoUploadTask extends AsyncTask<Void, Void, ArrayList<String>> {
    Set<Uri> imageUris;
    String content;
    final CourseSceneCreateActivity activity;

    ScenePhotoUploadTask(CourseSceneCreateActivity a, Set uris, String c) {
        activity = a;
        imageUris = uris;
        content = c;
    }

    @Override
    protected void onPreExecute() {
        activity.submitting = true;
        activity.showProgress();
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        // With no images the upload is skipped and an empty list is returned. That still equals
        // the set size of zero, so the scene is submitted with text only.
        if (imageUris.size() > 0) {
            String url = CommonConstants.SERVER_URL + "scene/upload_image";
            File[] files = new File[imageUris.size()];
            Iterator<Uri> iter = imageUris.iterator();
            int i = 0;
            while (iter.hasNext()) {
                files[i] = new File(iter.next().getPath());
                i++;
            }
            // Any upload or JSON error is swallowed, which can leave the list short. For example,
            // three Uris with only two parsed paths fail the size check in onPostExecute.
            try {
                List<String> results = ImageUploadHelper.uploadImages(
                        activity,
                        "scene_temp", files, url);
                for (String result : results) {
                    JSONObject json = new JSONObject(result);
                    imageUrls.add(json.getString("filepath"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageUrls;
    }

    @Override
    protected void onPostExecute(ArrayList<String> imageUrls) {
        super.onPostExecute(imageUrls);
        if (imageUris.size() == imageUrls.size()) {
            SceneCreateParams params = new SceneCreateParams(activity);
            params.course_id = activity.courseId;
            params.content = content;
            params.imgs = imageUrls;
            // Manager key 3 must resolve to a StudyApiManager through appRuntime; the cast throws
            // if it returns another type.
            StudyApiManager m = (StudyApiManager) activity.appRuntime.getManager(3);
            m.submitCourseScene(activity.planId, activity.solutionId, activity.courseId, params);
        } else {
            ToastUtil.showToast(activity, R.string.commit_fail);
            activity.dismissProgress();
            activity.submitting = false;
        }
    }
}
