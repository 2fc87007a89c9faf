/*
 * Collects text and images for a course scene record and sends them when the title bar's send
 * action is long-clicked. Images come from the launching intent, from a picker screen (request
 * 257) or from the camera (request 258), and are held in the DynImageLayout until sending. Sending
 * hands the selected image Uris and the trimmed text to ScenePhotoUploadTask. The outcome arrives
 * later through commitListener, which initViews registers on appRuntime and onDestroy unregisters.
 * A reply applies only if its ids match the course, plan and solution ids read in onResolveIntent;
 * photoFile is kept in saved state so a camera result can still find its file after the activity
 * is recreated.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.jalvidor.luye.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

public class CourseSceneCreateActivity extends TitlebarActivity {
    EditText contentEdit;
    /**
     * Target file of the pending camera capture; onActivityResult reads it for request 258 because
     * the camera writes straight to this file.
     */
    File photoFile;
    DynImageLayout imageLayout;
    /**
     * While true, sending, taking a photo, picking images and closing with back all do nothing;
     * commitListener sets it back to false when any reply arrives.
     */
    boolean submitting = false;
    /**
     * These three ids default to 0 when the intent lacks them and are compared by isCurrentScene
     * against the ids carried in server replies.
     */
    long courseId = 0;
    long planId = 0;
    long solutionId = 0;


    /**
     * Extras are stored by key, so the solutionId-before-planId parameter order does not matter to
     * onResolveIntent; a null activity starts nothing.
     */
    public static void start(Activity activity, ArrayList<String> imagePath, long courseId, long solutionId, long planId) {
        if (activity != null) {
            Intent intent = new Intent(activity, CourseSceneCreateActivity.class);
            intent.putStringArrayListExtra("images", imagePath);
            intent.putExtra("scene_course_id", courseId);
            intent.putExtra("scene_plan_id", planId);
            intent.putExtra("scene_solution_id", solutionId);
            activity.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_scene_create);
        initViews();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseId = intent.getLongExtra("scene_course_id", 0);
        planId = intent.getLongExtra("scene_plan_id", 0);
        solutionId = intent.getLongExtra("scene_solution_id", 0);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        // Saved so that the camera result can still be matched to its file if the activity is
        // destroyed and recreated while the camera is in front.
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        photoFile = (File) savedInstanceState.getSerializable("photo_file");
    }


    private void initViews() {
        setTitle(R.string.scene_record);

        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.send);
        // Sending is a long-click and always returns true, so the event counts as handled even
        // when nothing is sent.
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                if (submitting) return true;
                BaseActivity.closeInputMethod(CourseSceneCreateActivity.this);
                Set<Uri> images = imageLayout.getSelectedImages();
                // A null or empty selection stops the send with a toast; text alone is not enough.
                if (images == null || images.size() == 0) {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, getString(R.string.scene_submit_at_least_one_pic));
                    return true;
                }
                ScenePhotoUploadTask task = new ScenePhotoUploadTask(CourseSceneCreateActivity.this, images, contentEdit.getText().toString().trim());
                task.execute();
                return true;
            }
        });
        contentEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitting) return;
                BaseActivity.closeInputMethod(CourseSceneCreateActivity.this);
                tryCapturePhoto();
            }
        });
        findViewById(R.id.choose_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitting) return;
                BaseActivity.closeInputMethod(CourseSceneCreateActivity.this);
                tryPickImage();
            }
        });
        imageLayout = (DynImageLayout) findViewById(R.id.dil_image);
        // Images passed to start are shown first; a missing or empty list is skipped.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        if (images != null && images.size() > 0) {
            imageLayout.addImagePaths(images);
        }
        // Registered here and removed in onDestroy, so replies reach this screen only while it
        // exists.
        appRuntime.registerObserver(commitListener);
    }

    // The storage check returns true when there is not enough space
    public boolean tryCapturePhoto() {
        // The negation means there is enough space. The task's background step does no work, so it
        // only orders the waiting toast first and the camera launch afterwards, both on the UI
        // thread; the method returns true when the launch is queued and false otherwise.
        if (!StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            new AsyncTask<String, Boolean, Boolean>() {
                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, getString(R.string.waitfor_image_capture));
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A random UUID name keeps each capture in its own file; the camera writes
                    // there through EXTRA_OUTPUT.
                    String fileName = UUIDCoderUtil.get36UUID() + ".jpg";
                    photoFile = new File(StorageUtil.getWritePathIgnoreError(CourseSceneCreateActivity.this, fileName));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    try {
                        startActivityForResult(intent, 258);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.camera_invalid);
                    }
                }
            }.execute();

        } else {
            return false;
        }
        return true;
    }

    /**
     * Same storage check as tryCapturePhoto: true means too little space, so a toast is shown and
     * false returned.
     */
    public boolean tryPickImage() {
        if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, R.string.sdcard_no_space);
            return false;
        } else {
            new AsyncTask<String, Boolean, Boolean>() {
                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, getString(R.string.wait_for_image_local));
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    try {
                        Intent intent = new Intent(CourseSceneCreateActivity.this, PhotoClassifyActivity.class);
                        // The paths of the images already selected go to the picker as
                        // exist_image_urls; any exception while building or launching the intent
                        // ends in a toast.
                        Set<Uri> images = imageLayout.getSelectedImages();
                        ArrayList<String> paths = new ArrayList<String>();
                        for (Uri u : images) {
                            paths.add(u.getPath());
                        }
                        intent.putStringArrayListExtra("exist_image_urls", paths);
                        startActivityForResult(intent,
                                257);
                    } catch (Exception e) {
                        ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.get_local_image_error);
                    }
                }
            }.execute();

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancel, are ignored for both requests.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    if (data == null) break;
                    // The picker can return one Uri or a list. A single Uri is kept only if its
                    // path has an image extension or starts with /external/images: "/sdcard/a.png"
                    // is added, while "/sdcard/a.txt" shows a toast. Otherwise the image_urls list
                    // in the extras is added.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        String path = uri.getPath();
                        if (path.endsWith(".jpg")
                                || path.endsWith(".jpeg")
                                || path.endsWith(".png")
                                || path.endsWith(".bmp")
                                || path.endsWith(".gif")
                                || path.startsWith("/external/images")) {
                            imageLayout.addImageUri(uri);
                        } else {
                            ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.im_choose_pic);
                        }
                    } else {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            ArrayList<String> paths = bundle.getStringArrayList("image_urls");
                            if (paths != null) {
                                imageLayout.addImagePaths(paths);
                            }
                        }
                    }
                    break;
                case 258:
                    // Nothing is added when there is no pending file or the camera did not create
                    // it.
                    if (photoFile == null || !photoFile.exists()) {
                        break;
                    }
                    // The camera left an empty file behind
                    if (photoFile.length() <= 0) {
                        photoFile.delete();
                        break;
                    }

                    try {
                        // photoFile is replaced by the processed image before its path is added.
                        // On IOException the image is not added and only the stack trace is
                        // printed.
                        photoFile = ImageUtil.scaleAndRotateImage(this, photoFile);
                        imageLayout.addImagePath(photoFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;

            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes through the delayed path and is ignored while submitting.
        closeAfterDelay();
    }

    private void closeAfterDelay() {
        if (!submitting) {
            BaseActivity.closeInputMethod(this);
            // The keyboard is closed first, then the activity finishes 500 ms later.
            ThreadPool.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        }
    }

    // Replaces every character of the word with an asterisk
    final String maskText(String word) {
        // Output length equals input length: "abc" becomes "***", "" becomes "".
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < word.length(); i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    /**
     * Parameter order is plan, solution, course; the call in commitListener passes them in that
     * order.
     */
    final boolean isCurrentScene(long planId, long solutionId, long courseId) {
        return this.planId == planId && this.courseId == courseId && this.solutionId == solutionId;
    }

    private StudyApiResponseObserver commitListener = new StudyApiResponseObserver() {

        @Override
        public void onCoursePostScene(boolean succ, ApiResult<LearnProgressEn> result) {
            // The reply's extras carry the ids and the submitted text; missing values become 0 and
            // "".
            long planId = result.extras.getLong("planId", 0);
            long solutionId = result.extras.getLong("solutionId", 0);
            long courseId = result.extras.getLong("courseId", 0);
            String content = result.extras.getString("content", "");
            // Progress and the submitting flag are reset before the id check, so a reply for
            // another scene also clears them.
            dismissProgress();
            submitting = false;
            if (!isCurrentScene(planId, solutionId, courseId)) {
                return;
            }
            if (succ) {
                // A success with no data is still shown as a failed commit.
                if (result.data != null) {
                    finish();
                } else {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                }
            } else {
                int statusCode = result.extras.getInt("statusCode", 0);
                String errorData = result.extras.getString("errorData", "");
                // Only a 400 reply is examined further; other failures show commit_fail, and a 400
                // without errorCode 10, or with unparsable JSON, shows no message.
                if (statusCode == 400) {
                    if (errorData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(errorData);
                            int code = jsonObject.optInt("errorCode", 0);
                            // Mask the words rejected by the server
                            if (code == 10) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String word = array.optString(i, "");
                                        // Each listed word is masked wherever it occurs: with
                                        // content "bad day" and word "bad", the text becomes "***
                                        // day" and replaces what is in the edit box.
                                        content = content.replace(word, maskText(word));
                                    }
                                    contentEdit.setText(content);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        appRuntime.unregisterObserver(commitListener);
    }
}
