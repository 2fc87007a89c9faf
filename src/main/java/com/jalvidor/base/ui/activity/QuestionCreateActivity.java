/*
 * Lets the user compose a question from text, picked images and invited contacts, then hands it
 * off for upload and reacts to the server's reply. Image picking, camera capture and contact
 * picking each start another activity with request codes 1, 2 and 3, and onActivityResult folds
 * their results into imageLayout, imageFile and contacts. submit validates the text, sets
 * committing and starts UploadQuestionImagesTask. committing blocks both a second submit and image
 * edits until dataCallback clears it. The observer is registered in onCreate and removed in
 * onDestroy, so replies arrive only while the screen exists.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvidor.base.common.entity.MessageResult;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.LimitLengthTextWatcher;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.base.thirdpart.layout.DynImageLayout.DynImageLayoutInteface;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NDTextUtil;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.jalvidor.luye.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for composing a question from text, optional images and invited people. The upload runs
 * in UploadQuestionImagesTask, and the outcome arrives through dataCallback.
 */
public class QuestionCreateActivity extends TitlebarActivity {
    /**
     * Question text; its trimmed length must be 6 to 1024 characters for submit to proceed.
     */
    EditText contentEditText;
    DynImageLayout imageLayout;
    GridView peopleGrid;
    private Dialog imageDialog;
    Activity activity;
    /**
     * Target file for the camera photo; it is saved and restored with the instance state so case 2
     * can still find it if the activity is recreated while the camera is in front.
     */
    File imageFile;
    private ImageView pictureIcon = null;

    /**
     * True from the start of an upload until dataCallback reports the outcome; submit and
     * imageLayout's isAllowed both read it.
     */
    boolean committing = false;
    private boolean pending = false;
    /**
     * When true, a successful post sets result code 1 before finishing; nothing shown here sets
     * it.
     */
    boolean resultRequired = false;
    MessageDialog exitDialog = null;

    private View peopleView;
    /**
     * Contacts returned by the people picker; null until the first pick, in which case an empty
     * invite list is sent.
     */
    private ArrayList<ContactEn> contacts;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesiton_create);
        activity = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initImageDialog();
        appRuntime.registerObserver(dataCallback);
    }

    public static void start(Context context){
        Intent i = new Intent(context, QuestionCreateActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putSerializable("image_file", imageFile);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        imageFile = (File) savedInstanceState.getSerializable("image_file");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for the soft keyboard on the text field, through a delayed timer task.
        showKeyboard(contentEditText);
    }

    private void initViews() {
        setTitle(R.string.create_question);

        // Title bar slot 2 becomes the send button and slot 1 the cancel label; only slot 2 gets a
        // listener here.
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarTextColorStateList(2,
                R.color.title_right_blue_color);
        setTitlebarText(2, R.string.send);
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                submit();
                return true;
            }
        });

        setTitlebarShowTextOrDrawable(1, 1);
        setTitlebarText(1, R.string.cancel);

        contentEditText = findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        imageLayout = findViewById(R.id.module_lg_discuss_participate_layout_dynImageLayout);
        imageLayout.setDyImageLayoutInteface(new DynImageLayoutInteface() {
            @Override
            public boolean isAllowed() {
                // Image additions and removals are refused while an upload is in flight, so the
                // set read by submit cannot change under it.
                return !committing;
            }
        });
        peopleView = findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV);
        peopleGrid = findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleGV);
        peopleGrid.setOnItemClickListener(itemClickListener);

        // Caps typed input at 1024 characters, the same limit submit checks.
        contentEditText.addTextChangedListener(new LimitLengthTextWatcher(this, contentEditText, 1024));
        peopleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPeoplePicker();
            }

        });

        pictureIcon = findViewById(R.id.choose_picture_icon);
        pictureIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showImageDialog();
            }

        });

        // Confirmation shown on back press when text is present: the first button finishes the
        // activity, the second only closes the dialog.
        exitDialog = MessageDialog.createTwoButtons(this, activity.getResources()
                        .getString(R.string.dlg_title),
                activity.getResources().getString(R.string.quit_without_save), activity
                        .getResources().getString(R.string.give_up), new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog,
                                              View view) {
                        finish();
                    }
                }, activity.getResources().getString(R.string.cancel),
                new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog,
                                              View view) {
                        exitDialog.dismiss();
                    }
                });
    }

    private void initImageDialog() {
        imageDialog = new Dialog(this, R.style.transparent_activity);
        imageDialog.setContentView(R.layout.get_image_layout);
        imageDialog.findViewById(R.id.get_image_layout_capute_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Each choice dismisses the dialog right after scheduling its picker,
                        // because both pickers start asynchronously.
                        captureImage5();
                        dismissImageDialog();
                    }
                });
        imageDialog.findViewById(R.id.get_image_layout_sys_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        chooseLocalImage();
                        dismissImageDialog();
                    }
                });
        imageDialog.findViewById(R.id.get_image_layout_close_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismissImageDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataCallback);
    }

    final void showImageDialog() {
        if (null != imageDialog) {
            imageDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The untrimmed text is checked, so text made only of spaces still brings up the exit
        // dialog.
        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            super.onBackPressed();
        } else if (null != exitDialog) {
            exitDialog.show();
        }
    }

    final void dismissImageDialog() {
        if (null != imageDialog) {
            imageDialog.dismiss();
        }
    }

    final void openPeoplePicker() {
        // Passes the current contacts so the picker can start from them; the chosen list comes
        // back under request code 3.
        InvitePersonActivity.start(activity, 3, 0,
                contacts, null);
    }

    protected void submit() {
        // Checks run in a fixed order: network, then a submit already running or a finishing
        // activity, then content rules. Only when all pass is committing set and the task started.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, getString(R.string.error_network_try));
        } else if (isFinishing() || committing) {
            ToastUtil.showToast(activity, getString(R.string.committing_wait));
        } else {
            try {
                String content = contentEditText.getText().toString().trim();
                // The keyboard is hidden before validation, so it closes even when a toast then
                // rejects the input.
                inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(activity, getString(R.string.input_content));
                    return;
                }
                // 最小长度限制
                if (content.length() < 6) {
                    Toast.makeText(activity, R.string.hint_create_question, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (content.length() > 1024) {
                    ToastUtil.showToast(
                            activity,
                            activity.getResources().getQuantityString(R.plurals.tip_input_limit_count,
                                    1024, 1024));
                    return;
                }
                // Each invited contact becomes its account_id as a string; no contacts gives an
                // empty array, never null.
                String[] users = null;
                if (null == contacts || contacts.isEmpty()) {
                    users = new String[0];
                } else {
                    int count = contacts.size();
                    users = new String[count];
                    for (int i = 0; i < count; ++i) {
                        users[i] = contacts.get(i).account_id + "";
                    }
                }
                Set<Uri> uris = imageLayout.getSelectedImages();
                // committing is set before the progress dialog and task start; dataCallback is the
                // only place shown that clears it.
                committing = true;
                showProgress(getString(R.string.committing_wait));
                UploadQuestionImagesTask task = new UploadQuestionImagesTask(this, uris,
                        content, users);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public boolean chooseLocalImage() {
        boolean scheduled = false;
        FLog.d("QuestionCreateActivity", ">>>>>>>> getLocalImage() <<<<<<<<");
        // When this storage check returns true, only the no-space toast is shown and false is
        // returned; otherwise a task is scheduled and true is returned.
        if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, getString(R.string.sdcard_no_space));
        } else {

            AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(QuestionCreateActivity.this,
                            getString(R.string.wait_for_image_local));
                }

                @Override
                protected Boolean doInBackground(String... argv) {
                    // The background step does no work and always yields true, so the picker
                    // launches on the main thread after the waiting toast.
                    return Boolean.valueOf(true);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    launchPicker(result);
                }

                protected void launchPicker(Boolean result) {
                    try {
                        Intent intent = new Intent(QuestionCreateActivity.this,
                                PhotoClassifyActivity.class);
                        Set<Uri> collect = imageLayout.getSelectedImages();
                        // Current selections are sent as plain URI paths under "exist_image_urls",
                        // and the picker's answer returns under request code 1.
                        ArrayList<String> alreadyChosen = new ArrayList<String>();
                        for (Uri uri : collect) {
                            String path = uri.getPath();
                            alreadyChosen.add(path);
                        }
                        intent.putStringArrayListExtra("exist_image_urls", alreadyChosen);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        ToastUtil.showToast(QuestionCreateActivity.this, R.string.get_local_image_error);
                    }
                }
            };
            task.execute();

            scheduled = true;
        }
        return scheduled;
    }

    public boolean captureImage5() {
        boolean scheduled = false;
        FLog.d("QuestionCreateActivity", ">>>>>>>> captureImage() <<<<<<<<");
        // Same storage check as chooseLocalImage, negated: the camera is only prepared when the
        // check returns false.
        if (!StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {

            AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(QuestionCreateActivity.this,
                            getString(R.string.waitfor_image_capture));
                }

                @Override
                protected Boolean doInBackground(String... argv) {
                    return Boolean.valueOf(true);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    launchCamera(result);
                }

                protected void launchCamera(Boolean result) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // construct intent that request that the captured image will
                    // write to some path
                    String uuidString = UUIDCoderUtil.get36UUID();
                    String fileName = uuidString + ".jpg";
                    imageFile = new File(StorageUtil.getWritePathIgnoreError(QuestionCreateActivity.this,
                            fileName));
                    Uri outUri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                    try {
                        // If no camera app can handle the intent, a toast is shown and imageFile
                        // keeps the path of a file that was never written.
                        startActivityForResult(intent, 2);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(QuestionCreateActivity.this, R.string.camera_invalid);
                    }
                }
            };
            task.execute();

            scheduled = true;
        }
        return scheduled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        switch (requestCode) {
            // people picked
            case 3: {
                if (null != resultIntent) {
                    Bundle b = resultIntent.getExtras();
                    if (b != null) {
                        // The class loader must be set before the parcelables are read back out of
                        // the bundle.
                        b.setClassLoader(UserInfo.class.getClassLoader());
                        ArrayList<ContactEn> recipients = b
                                .getParcelableArrayList("list");
                        if (recipients != null) {
                            // A returned list replaces the previous selection rather than merging
                            // with it.
                            contacts = recipients;
                            showContacts(contacts);
                        }
                    }
                }
            }
            break;

            // local image chosen
            case 1: {
                if (null != resultIntent) {
                    if (resultIntent.getData() != null) {
                        Uri uri = resultIntent.getData();
                        String path = uri.getPath();
                        // A single returned URI is accepted by its path's extension
                        // (case-sensitive), or when the path starts with "/external/images".
                        // Example: "/sdcard/a.png" is added, "/sdcard/a.PNG" is rejected with a
                        // toast.
                        if (path.endsWith(".jpg") || path.endsWith(".jpeg")
                                || path.endsWith(".png") || path.endsWith(".bmp")
                                || path.endsWith(".gif") || path.startsWith("/external/images")) {
                            imageLayout.addImageUri(uri);
                        } else {
                            ToastUtil.showToast(this, R.string.im_choose_pic);
                        }
                    } else if (null != resultIntent.getExtras()) {
                        Bundle extras = resultIntent.getExtras();
                        ArrayList<String> urls = extras
                                .getStringArrayList("image_urls");
                        if (null != urls) {
                            imageLayout.addImagePaths(urls);
                        }
                    }
                }
            }
            break;

            // image captured by camera
            case 2: {
                if (null != imageFile && imageFile.exists()) {
                    // A zero-length file means no photo was written, so it is deleted and nothing
                    // is added.
                    if (imageFile.length() <= 0) {
                        imageFile.delete();
                    } else {
                        try {
                            // The scaled and rotated result replaces imageFile, and its path is
                            // what gets shown; if this throws, the error is logged and no image is
                            // added.
                            imageFile = ImageUtil.scaleAndRotateImage(this, imageFile);
                            imageLayout.addImagePath(imageFile.getAbsolutePath());
                        } catch (IOException ex) {
                            FLog.e("QuestionCreateActivity", ex,
                                    " ImageUtil.scaleAndRotateImage(this, mImageFile);");
                        }

                    }
                }
            }
            break;

            default:
                break;
        }
    }

    void showContacts(ArrayList<ContactEn> recipients) {
        if (null != recipients) {
            SelectedPeopleAdapter adapter = new SelectedPeopleAdapter(this, activity,
                    recipients);
            peopleGrid.setAdapter(adapter);
            // Resizes the grid to fit all its rows, since it sits inside a scroll view.
            NDTextUtil.setGridViewHeightWithinScrollView(activity, peopleGrid);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // Tapping any selected person reopens the picker instead of removing that person.
            if (arg0 == peopleGrid) {
                openPeoplePicker();
            }
        }
    };

    public static void showKeyboard(final View view) {
        // Each call creates a new Timer; showSoftInput runs on that timer's thread 300 ms later.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) view
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, 0);
            }
        }, 300);
    }

    private StudyApiResponseObserver dataCallback = new StudyApiResponseObserver() {
        @Override
        public void onQuestionAdded(boolean succeed, MessageResult messageResult, LGProblemEn details) {
            // Runs for every reply, success or not, so the user can submit again after a failure.
            committing = false;
            dismissProgress();
            // Success needs the flag plus a positive id in the result; any other reply keeps the
            // screen open.
            if (succeed && messageResult != null && messageResult.id > 0) {
                ToastUtil.showToast(activity, getString(R.string.create_question_success));
                if (resultRequired) {
                    setResult(1);
                    finish();
                } else {
                    finish();
                }
            } else if (messageResult != null && messageResult.data != null && messageResult.data.size() > 0) { // 敏感词以星号显示
                String content = contentEditText.getText().toString();
                // Each flagged word is replaced by as many asterisks as it has characters.
                // Example: with data ["bad"], "a bad idea" becomes "a *** idea".
                for(int index=0, size = messageResult.data.size(); index<size; index++){
                    int length = messageResult.data.get(index).length();
                    String replace = "";
                    for(int i = 0; i< length; i++){
                        replace += "*";
                    }
                    // The returned word is matched as literal text, and every occurrence in the
                    // text is replaced.
                    content = content.replace(messageResult.data.get(index), replace);
                }
                contentEditText.setText(content);
                // Puts the cursor at the end of the masked text so the user can keep editing.
                contentEditText.setSelection(content.length());
            }
        }
    };
}
