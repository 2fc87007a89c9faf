/*
 * Lets the user write and send a short post of at most 140 characters, with optional images from
 * the gallery or camera, an optional location and mentioned contacts. The title bar's send button
 * checks the input and calls submit2, which sets submitting and starts UploadMicroblogImagesTask.
 * While submitting is set, taps, back presses and image-layout edits are refused until
 * eventListener, registered with appRuntime, reports the outcome. Results from the photo,
 * location, contact and camera screens are merged in onActivityResult. Location, mention data and
 * the pending camera file are kept across recreation through onSaveData and onRestoreData.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.entity.MentionUser;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.jalvidor.luye.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发表微博
 */
public class PushWeiboActivity extends TitlebarActivity implements View.OnClickListener {
    private final String TAG = "PushWeiboActivity";

    /**
     * Request codes that route results in onActivityResult; each one must stay distinct.
     */
    final static int REQUEST_PHOTO_PICKER = 111;
    final static int REQUEST_CAPTURE_IMAGE = 999;
    final static int REQUEST_LOCATION_PICKER = 444;
    static final int REQUEST_SELECT_USER = 555;
    /**
     * Checked on send and shown as a remaining-characters counter below the edit box.
     */
    static final int MAX_WEIBO_CONTENT_LIMIT = 140;

    /**
     * Built lazily on the first showImageDialog call and reused after that.
     */
    private Dialog imageDialog;
    /**
     * Last list returned by the contact picker; it is passed back to InvitePersonActivity on the
     * next @ tap, so it is null until the first pick.
     */
    private ArrayList<ContactEn> selectedContacts;

    /**
     * Output file for the latest camera capture, set just before the camera launches and saved in
     * state so REQUEST_CAPTURE_IMAGE can find it after the activity is recreated.
     */
    File imageFile;
    DynImageLayout imageLayout;
    EditText contentEdit;
    TextView charsLimitText;
    /**
     * Account ids, as strings, of the current mention selection; cleared and rebuilt on every
     * contact-picker result.
     */
    ArrayList<String> selectedUserIds;

    /**
     * True from submit2 until eventListener gets a result; while it is set, onClick does nothing,
     * and back press and send only show a wait toast.
     */
    boolean submitting = false;

    private TextView locationButton;
    private ImageButton locationDeleteIcon;

    HashMap<String, MentionUser> momentNotifyList;

    //标题
    String locationTitle = "";
    //子标题
    private String locationSubTitle = "";
    //经度
    String locationLng = "";
    //纬度
    String locationLat = "";
    /**
     * Prefill values from startWithContent extras; both stay null when the screen is opened with
     * start.
     */
    private String initialContent;
    private Uri initialImageUri;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PushWeiboActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 发布微博(含内容初始化)
     */
    public static void startWithContent(Activity activity, String content, Uri imgUri) {
        // These extra keys must match the ones read in onResolveIntent.
        Intent intent = new Intent(activity, PushWeiboActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("img_uri", imgUri);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_weibo_activity);
        setTitle(R.string.push_weibo);
        // Paired with unregisterObserver in onDestroy so the callback does not reach a destroyed
        // activity.
        appRuntime.registerObserver(eventListener);

        selectedUserIds = new ArrayList<>();
        momentNotifyList = new HashMap<>();
        // initViews reads initialContent, initialImageUri and locationTitle, so onResolveIntent
        // and onRestoreData must already have run by this point.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(eventListener);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        initialContent = intent.getStringExtra("content");
        initialImageUri = intent.getParcelableExtra("img_uri");
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        // Keys here must match those written in onSaveData; a missing string key falls back to "".
        selectedUserIds = (ArrayList<String>) savedInstanceState.getSerializable("selected_user");
        momentNotifyList = (HashMap<String, MentionUser>) savedInstanceState.getSerializable("moment_notify_list");
        locationTitle = savedInstanceState.getString("title", "");
        locationSubTitle = savedInstanceState.getString("sub_title", "");
        locationLat = savedInstanceState.getString("lat", "");
        locationLng = savedInstanceState.getString("lng", "");
        imageFile = (File) savedInstanceState.getSerializable("image_file");
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putSerializable("selected_user", selectedUserIds);
        outState.putSerializable("moment_notify_list", momentNotifyList);
        outState.putString("title", locationTitle);
        outState.putString("sub_title", locationSubTitle);
        outState.putString("lat", locationLat);
        outState.putString("lng", locationLng);
        outState.putSerializable("image_file", imageFile);
    }

    private void initViews() {
        imageLayout = (DynImageLayout) findViewById(R.id.moment_images);
        // While a submit is running, the layout is told that changes are not allowed.
        imageLayout.setDyImageLayoutInteface(new DynImageLayout.DynImageLayoutInteface() {
            @Override
            public boolean isAllowed() {
                return !submitting;
            }
        });
        if (initialImageUri != null) {
            imageLayout.addImageUri(initialImageUri);
        }

        // Slot 1 shows the cancel text and slot 2 shows the send text in the blue color state
        // list.
        setTitlebarShowTextOrDrawable(1, 1);
        setTitlebarText(1, R.string.cancel);
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.send);
        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        setTitlebarClickListener(2, new ViewLongClickListener() {

            @Override
            public boolean onViewLongClick(View v) {
                if (submitting) {
                    ToastUtil.showToast(PushWeiboActivity.this, getString(R.string.committing_wait));
                } else {
                    String weiboContent = contentEdit.getText().toString();
                    // Hides the soft keyboard before checking the input, whatever the outcome.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

                    Set<Uri> images = imageLayout.getSelectedImages();
                    // Text that is empty after trimming is rejected only when there are no images
                    // either: "   " with no images shows the hint, while text only or images only
                    // passes.
                    if (TextUtils.isEmpty(weiboContent.trim()) && (images == null || images.size() == 0)) {
                        ToastUtil.showToast(PushWeiboActivity.this, getString(R.string.hint_push_weibo));
                    } else if (weiboContent.length() > MAX_WEIBO_CONTENT_LIMIT) {
                        ToastUtil.showToast(PushWeiboActivity.this, getString(R.string.hint_weibo_content_limit));
                    } else {
                        submit2(weiboContent);
                    }
                }
                // Always reports the click as handled.
                return true;
            }
        });

        //字数限制
        charsLimitText = (TextView) findViewById(R.id.chars_limit_text);
        // The counter starts at the full 140 before anything is typed.
        charsLimitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, MAX_WEIBO_CONTENT_LIMIT, MAX_WEIBO_CONTENT_LIMIT));
        contentEdit = (EditText) findViewById(R.id.moment_edittext);
        contentEdit.addTextChangedListener(
                new TextWatcher() {
                    // Set when one edit adds more than 10 characters, so afterTextChanged asks for
                    // a new layout.
                    private boolean reflowPending = false;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // For example, pasting 12 characters gives after = 12 and sets the flag,
                        // while typing one character clears it.
                        this.reflowPending = after > 10;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Remaining count may go negative: 145 characters gives 140 - 145 = -5, so
                        // the counter turns red and shows -5.
                        int number = PushWeiboActivity.MAX_WEIBO_CONTENT_LIMIT - s.toString().length();
                        //剩余字数
                        if (number < 0) {
                            charsLimitText.setTextColor(Color.RED);
                        } else {
                            charsLimitText.setTextColor(getResources().getColor(R.color.input_gray));
                        }
                        charsLimitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, number, number));
                        if (this.reflowPending) {
                            contentEdit.requestLayout();
                        }
                    }
                }
        );
        // setText fires the watcher, so the counter already reflects the prefilled text, and the
        // cursor is moved to its end.
        if (!TextUtils.isEmpty(initialContent)) {
            contentEdit.setText(initialContent);
            contentEdit.setSelection(initialContent.length());
        }

        findViewById(R.id.choose_picture_icon).setOnClickListener(this);
        findViewById(R.id.at_icon).setOnClickListener(this);

        locationButton = (TextView) findViewById(R.id.location_btn);
        locationButton.setOnClickListener(this);

        locationDeleteIcon = (ImageButton) findViewById(R.id.location_delete_icon);
        // Hidden until a location is chosen.
        locationDeleteIcon.setVisibility(View.GONE);
        locationDeleteIcon.setOnClickListener(this);

        // Gives the chosen-location look again when locationTitle was restored from saved state.
        if (!TextUtils.isEmpty(locationTitle)) {
            locationDeleteIcon.setVisibility(View.VISIBLE);
            locationButton.setText(locationTitle);
            locationButton.setBackgroundResource(R.drawable.button_place_cancel1_selector);
            locationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_place_b, 0, 0, 0);
            locationButton.setTextColor(0xFF2878A1);
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap, including the image dialog buttons, is ignored while a post is being
        // submitted.
        if (!submitting) {
            switch (view.getId()) {
                case R.id.choose_picture_icon:
                    showImageDialog();
                    break;
                // The dialog buttons share this listener; the dialog is closed after the camera or
                // picker has been launched.
                case R.id.get_image_layout_capute_btn:
                    captureImage4();
                    dismissImageDialog();
                    break;
                case R.id.get_image_layout_sys_btn:
                    pickLocalImage();
                    dismissImageDialog();
                    break;
                case R.id.get_image_layout_close_btn:
                    dismissImageDialog();
                    break;
                case R.id.location_btn:
                    WeiboLocationActivity.start(PushWeiboActivity.this, REQUEST_LOCATION_PICKER, locationTitle, locationLng, locationLat, locationSubTitle);
                    break;
                case R.id.location_delete_icon:
                    // Puts the button back to the no-location look and clears all four location
                    // fields, so the next WeiboLocationActivity start gets empty values.
                    locationButton.setPressed(true);
                    locationButton.setText(R.string.show_location);
                    locationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_place_g, 0, 0, 0);
                    locationButton.setTextColor(0xFF8D8D8C);
                    locationDeleteIcon.setVisibility(View.GONE);
                    locationButton.setPressed(false);
                    locationButton.setBackgroundResource(R.drawable.button_place_selector);
                    locationTitle = "";
                    locationSubTitle = "";
                    locationLng = "";
                    locationLat = "";
                    break;
                case R.id.at_icon:
                    // Passes the previous selection, which is null before the first pick.
                    InvitePersonActivity.start(this, REQUEST_SELECT_USER, 1, selectedContacts, null);

                    break;
            }
        }
    }

    private void initImageDialog() {
        // The three buttons route back to onClick through the dialog's own views.
        imageDialog = new Dialog(this, R.style.transparent_activity);
        imageDialog.setContentView(R.layout.get_image_layout);

        imageDialog.findViewById(R.id.get_image_layout_capute_btn).setOnClickListener(this);
        imageDialog.findViewById(R.id.get_image_layout_sys_btn).setOnClickListener(this);
        imageDialog.findViewById(R.id.get_image_layout_close_btn).setOnClickListener(this);
    }

    private void showImageDialog() {
        if (imageDialog == null) {
            initImageDialog();
        }
        imageDialog.show();
    }

    private void dismissImageDialog() {
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
    }

    /**
     * 提交微博信息
     */
    private void submit2(String weiboContent) {
        FLog.d("PushWeibo", "submit()..");
        // Locks the UI before the task starts; only eventListener clears submitting and enables
        // the edit box again.
        submitting = true;
        contentEdit.setEnabled(false);
        showProgress(getString(R.string.committing_wait));
        // The selected image set and the text go together to UploadMicroblogImagesTask.
        final Set<Uri> images = imageLayout.getSelectedImages();
        new UploadMicroblogImagesTask(this, images, weiboContent).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FLog.d("PushWeibo", "req=" + requestCode + " res=" + resultCode);
        switch (requestCode) {
            // resultCode is not checked here; a cancelled picker is handled only through data
            // being null.
            case REQUEST_PHOTO_PICKER:
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        String path = uri.getPath();
                        // Accepts a single Uri whose path ends in a listed image extension or
                        // starts with "/external/images". For example, "/sdcard/a.webp" is
                        // rejected with a toast, and "/external/images/media/12" is added.
                        if (!path.endsWith(".jpg") && !path.endsWith(".jpeg")
                                && !path.endsWith(".png") && !path.endsWith(".bmp") && !path.endsWith
                                (".gif") &&
                                !path.startsWith("/external/images")) {
                            ToastUtil.showToast(this, R.string.im_choose_pic);
                            return;
                        }

                        imageLayout.addImageUri(uri);
                    } else if (data.getExtras() != null) {
                        //选择完图片
                        ArrayList<String> uris = data.getExtras().getStringArrayList("image_urls");
                        if (uris != null) {
                            imageLayout.addImagePaths(uris);
                        }
                    }
                }
                break;
            case REQUEST_LOCATION_PICKER: {
                // Fields are taken only on RESULT_OK; an empty title updates the fields but leaves
                // the button looking as it did.
                if (resultCode == RESULT_OK && data != null) {
                    //工作圈新增地理位置标题、子标题、经纬度
                    locationTitle = data.getStringExtra("title");
                    locationSubTitle = data.getStringExtra("sub_title");
                    locationLng = data.getStringExtra("lng");
                    locationLat = data.getStringExtra("lat");

                    if (!TextUtils.isEmpty(locationTitle)) {
                        locationDeleteIcon.setVisibility(View.VISIBLE);
                        locationButton.setBackgroundResource(R.drawable.button_place_cancel1_selector);
                        locationButton.setText(locationTitle);
                        locationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_place_b, 0, 0, 0);
                        locationButton.setTextColor(0xFF2878A1);
                    }
                }
            }
            break;
            case REQUEST_SELECT_USER: {
                if (resultCode == RESULT_OK) {
                    // data is used without a null check once RESULT_OK is returned.
                    selectedContacts = data.getParcelableArrayListExtra("list");
                    if (selectedContacts != null && selectedContacts.size() > 0) {
                        // Ids are rebuilt from this selection only, while momentNotifyList keeps
                        // earlier users so their text can be removed below.
                        selectedUserIds.clear();
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            ContactEn en = selectedContacts.get(i);
                            selectedUserIds.add(Integer.toString(en.account_id));
                            MentionUser mentionUser = new MentionUser();
                            mentionUser.setUserId(Integer.toString(en.account_id));
                            mentionUser.setUserName(en.staff_name);
                            momentNotifyList.put(mentionUser.getUserId(), mentionUser);

                            //编辑框输入
                            int eIndex = contentEdit.getSelectionStart();
                            Editable editable = contentEdit.getText();
                            String str = "@" + en.staff_name;
                            String inputStr = editable.toString();
                            if (!inputStr.contains(str)) {
                                editable.insert(eIndex, str + " ");
                            }
                        }
                        //循环momentNotifyList
                        Iterator<Map.Entry<String, MentionUser>> iterator = momentNotifyList.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, MentionUser> next = iterator.next();
                            if (!selectedUserIds.contains(next.getKey())) {
                                String inputStr = "@" + next.getValue().getUserName() + " ";
                                String str = contentEdit.getText().toString().replace(inputStr, "");
                                contentEdit.setText(str);
                            }
                        }
                    }
                }

            }
            break;
            case REQUEST_CAPTURE_IMAGE: {
                // The camera's resultCode is ignored; the outcome is judged from the output file
                // alone.
                if (imageFile != null && imageFile.exists()) {
                    //没有拍照
                    if (imageFile.length() <= 0) {
                        //删掉创建的空文件
                        imageFile.delete();
                    } else {
                        try {
                            // imageFile is replaced by the file that scaleAndRotateImage returns,
                            // and that path is what gets added to the layout; on IOException the
                            // error is only logged.
                            imageFile = ImageUtil.scaleAndRotateImage(this, imageFile);
                            imageLayout.addImagePath(imageFile.getAbsolutePath());
                        } catch (IOException e) {
                            FLog.e("PushWeiboActivity", e, "ImageUtil.scaleAndRotateImage(this, mImageFile);");
                        }

                    }
                }
            }
            break;
        }
    }

    /**
     * 调起系统相机拍照
     */
    public boolean captureImage4() {
        // Launches the system camera with a fresh output file in imageFile and returns true when
        // the launch was scheduled.
        FLog.d(TAG, ">>>>>>>> captureImage() <<<<<<<<");
        boolean ok = false;

        // Goes ahead only when this storage check returns false; otherwise it returns false and
        // nothing is launched.
        if (!StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            new AsyncTask<String, String, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    // No background work is done; the task only makes the toast in onPreExecute
                    // show before the camera intent runs in onPostExecute.
                    boolean result = true;
                    return result;
                }

                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(PushWeiboActivity.this, PushWeiboActivity.this.getString(R.string.waitfor_image_capture));
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A random 36-character UUID plus ".jpg" names the file, and its file Uri
                        // is given to the camera as EXTRA_OUTPUT.
                        String uuid = UUIDCoderUtil.get36UUID();
                        uuid += ".jpg";
                        String path = StorageUtil.getWritePathIgnoreError(PushWeiboActivity.this, uuid);
                        imageFile = new File(path);
                        Uri uri = Uri.fromFile(imageFile);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        try {
                            // Devices with no camera app show a toast instead of crashing.
                            startActivityForResult(i, REQUEST_CAPTURE_IMAGE);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast(PushWeiboActivity.this, R.string.camera_invalid);
                        }
                    }
                }

            }.execute();
            ok = true;
        }
        return ok;
    }

    /**
     * Opens PhotoClassifyActivity for gallery picking and returns true when the launch was
     * scheduled.
     */
    public boolean pickLocalImage() {
        FLog.d(TAG, ">>>>>>>> getLocalImage() <<<<<<<<");
        boolean ok = false;

        // Goes ahead only when the storage check returns false; a true result shows the no-space
        // toast.
        if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, false)) {
            ToastUtil.showToast(this, R.string.sdcard_no_space);
        } else {
            new AsyncTask<String, String, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    return true;
                }

                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(PushWeiboActivity.this, PushWeiboActivity.this.getString(R.string.wait_for_image_local));
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        try {
                            Intent i = new Intent(PushWeiboActivity.this, PhotoClassifyActivity.class);
                            // Sends the paths of the images already chosen under
                            // "exist_image_urls", taken as each Uri's path part.
                            Set<Uri> existImages = imageLayout.getSelectedImages();
                            ArrayList<String> existImagesPaths = new ArrayList<String>();
                            for (Uri uri : existImages) {
                                existImagesPaths.add(uri.getPath());
                            }
                            i.putStringArrayListExtra("exist_image_urls", existImagesPaths);
                            startActivityForResult(i, REQUEST_PHOTO_PICKER);
                        } catch (Exception e) {
                            ToastUtil.showToast(PushWeiboActivity.this, R.string.get_local_image_error);
                        }
                    }
                }

            }.execute();
            ok = true;
        }
        return ok;
    }


    /**
     * Called after a successful post to leave the screen.
     */
    final void closeActivity() {
        finish();
    }

    /**
     * 为一串字符串创建等长的*字符
     */
    final String maskContent(String text) {
        // Builds one '*' for each char of text, so "abc" becomes "***".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < text.length(); i++) {
            sb.append("*");
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the keyboard on the content box each time the screen resumes.
        showKeyboardDelayed(this, contentEdit);
    }

    /**
     * 显示键盘  延迟显示
     */
    public static void showKeyboardDelayed(final Context context, final View view) {
        // Runs once after 300 ms on a new Timer's thread and looks up the input service through
        // the view's own context.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, 0);
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        if (submitting) {
            ToastUtil.showToast(this, R.string.committing_wait);
        } else {
            super.onBackPressed();
        }
    }

    private MomentNoticeObserver eventListener = new MomentNoticeObserver() {

        @Override
        public void onMomentPosted(boolean success, MomentEn item, BlogCommentResultEn blogCommentResultEn) {
            // Dismisses the progress dialog whatever the outcome.
            dismissProgress();
            if (success) {
                submitting = false;
                contentEdit.setEnabled(true);
                contentEdit.setText("");
                // Passing an empty list clears the images before the screen closes.
                imageLayout.addImagePaths(new ArrayList<String>());
                selectedUserIds.clear();
                ToastUtil.showToast(PushWeiboActivity.this, R.string.send_success);
                closeActivity();
            } else {
                submitting = false;
                contentEdit.setEnabled(true);
                // blog_id 0 with a non-empty data list means the post was refused over listed
                // words: each listed word is masked in the box and the user can edit and send
                // again. With no list, send_fail is shown only when message is empty.
                if (blogCommentResultEn != null && blogCommentResultEn.blog_id == 0) {
                    try {
                        if (blogCommentResultEn != null && blogCommentResultEn.data != null && blogCommentResultEn.data.size() > 0) {
                            String postContent = contentEdit.getText().toString();
                            for (int i = 0; i < blogCommentResultEn.data.size(); i++) {
                                String item1 = blogCommentResultEn.data.get(i);
                                if (item1 != null && !"".equals(item1)) {
                                    // For example, a returned word "abc" turns every "abc" in the
                                    // text into "***"; null or empty entries are skipped.
                                    String maskedKeyword = maskContent(item1);
                                    //将关键字屏蔽为 "*"
                                    postContent = postContent.replace(item1, maskedKeyword);
                                }
                            }
                            // Puts the cursor after the masked text.
                            contentEdit.setText(postContent);
                            contentEdit.setSelection(postContent.length());
                        } else {
                            //直接失败
                            if (TextUtils.isEmpty(blogCommentResultEn.message)) {
                                ToastUtil.showToast(PushWeiboActivity.this, R.string.send_fail);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    };

}
