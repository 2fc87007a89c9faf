/*
 * Shows a user's profile and, when that user is the signed-in one, lets them change the avatar,
 * sex, marital status and signature, and open the phone and email binding screens. onCreate
 * registers the callback observer with appRuntime and then runs loadData, which builds the views
 * and either renders a restored profile or asks the HomeManager for it. Every server answer comes
 * back through the callback methods, which update the views; the requesting flag lets only one sex
 * or marital change be in flight at a time. Avatar changes flow from the image dialog to the
 * camera or gallery, then through onActivityResult, which decodes and compresses the image before
 * uploadHeadImage sends it. isMe, personInfo and captureFile are written by onSaveData and read
 * back by onRestoreData.
 */
package com.jalvidor.base.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.jalvidor.base.common.ActionSheet;
import com.jalvidor.base.common.ActionSheetListener;
import com.jalvidor.base.common.entity.TenantCustomizeBean;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.thirdpart.list.XScrollView.IXScrollViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.UserInfoEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.MultiMediaUtil;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fills and keeps its state through the base class hooks onResolveIntent, onRestoreData and
 * onSaveData, and builds its UI in onCreate.
 */
public class PersonInfoActivity extends TitlebarActivity {

    //基本数据
    private boolean isMe;
    /**
     * Id of the user being shown, read from the USER_ID extra; onHomePageDetail compares it with
     * the id in each response so that answers for a different user are not applied.
     */
    String userId;

    SimpleDraweeView headImage;
    /**
     * Shown while an avatar upload is running and hidden again by onPhotoUploaded, whether the
     * upload succeeded or failed.
     */
    private ProgressBar progressBar;
    XScrollView scrollView;
    EmptyEmbeddedContainer emptyContainer;

    /**
     * Copied from the loaded profile and reread from UserInfo when a binding screen returns;
     * passed to the binding screens so they open with the current value.
     */
    String boundMobile = null;
    String boundEmail = null;

    /**
     * Set when a sex or marital change is sent and cleared in the matching callback; while it is
     * true, further picks in either action sheet are dropped.
     */
    boolean requesting = false;
    private Dialog imageDialog;
    /**
     * Target file for the camera. It is also written to the saved state, so the camera result can
     * still find it if the activity is recreated while the camera is open.
     */
    File captureFile;

    /**
     * Last profile received or restored. When it is non-null, loadData skips the loading state,
     * and a failed refresh keeps the current content instead of switching to the retry view.
     */
    UserInfoEn personInfo;

    TextView levelText;
    TextView goldText;
    TextView nameText;
    TextView birthdayText;
    TextView sexText;
    TextView accountText;
    TextView departmentText;
    TextView postNameText;
    TextView positionNameText;

    TextView signatureText;
    TextView marriageText;
    private TextView emailText;
    private TextView mobileText;
    /**
     * postText and positionText show labels taken from TenantCustomizeBean, while postNameText and
     * positionNameText show this user's own values.
     */
    TextView postText;
    TextView positionText;

    /**
     * Registered in onCreate and unregistered in onDestroy, so these handlers only run while the
     * activity exists.
     */
    private ApiResponseObserver callback = new ApiResponseObserver() {


        // Clears the progress and the requesting flag before checking the result, so a failed
        // change still allows another attempt. The view is updated only when result is true and
        // errorCode is not -1, and it uses the returned message as the display text.
        @Override
        public void onSexChanged(boolean result, int errorCode, String message) {
            dismissProgress();
            requesting = false;
            if (result && errorCode != -1) {
                sexText.setText(message);
            }
        }

        // Mirrors onSexChanged for marital status, writing the returned message into marriageText
        // on success.
        @Override
        public void onMaritalStatusChanged(boolean result, int errorCode, String message) {
            dismissProgress();
            requesting = false;
            if (result && errorCode != -1) {
                marriageText.setText(message);
            }
        }

        // Always ends the pull-to-refresh animation. A success for a different userId is handled
        // like a failure. On failure the retry view appears only when no profile is shown yet.
        @Override
        public void onHomePageDetail(boolean isSucc, String userId, UserInfoEn userInfo) {
            PersonInfoActivity.this.scrollView.stopRefresh();
            if (isSucc && userId.equals(PersonInfoActivity.this.userId)) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                personInfo = userInfo;

                if (PersonInfoActivity.this.personInfo != null) {
                    showPersonInfo(personInfo);
                }
            } else {
                if (PersonInfoActivity.this.personInfo != null) {
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }

        // Hides the upload progress first. On success the avatar is replaced only if a non-empty
        // URL came back. On failure the server message is shown, or a generic network message when
        // that is empty.
        @Override
        public void onPhotoUploaded(boolean result, String msg, String photoUrl) {
            hideImageProgress();
            if (result) {
                if (!TextUtils.isEmpty(photoUrl)) {
                    headImage.setImageURI(Uri.parse(photoUrl));
                }
            } else {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(PersonInfoActivity.this, getString(R.string.network_exception_try_again));
                } else {
                    ToastUtil.showToast(PersonInfoActivity.this, msg);
                }
            }
        }

    };

    /**
     * Does nothing for a null context or an empty id. The id travels in the USER_ID extra, which
     * onResolveIntent reads.
     */
    public static void start(Context context, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PersonInfoActivity.class);
        intent.putExtra("USER_ID", userId);

        context.startActivity(intent);
    }

    /**
     * The observer is registered before loadData, so the reply to the request that loadData may
     * send reaches callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personinfoact);

        appRuntime.registerObserver(callback);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(callback);
    }


    /**
     * isMe becomes true only when the requested id equals the signed-in user's id. initViews uses
     * it to decide between a read-only page and an editable one.
     */
    @Override
    protected void onResolveIntent(Intent intent) {
        userId = intent.getStringExtra("USER_ID");
        isMe = userId.equals(UserInfo.getInstance(this).user_id);
    }

    /**
     * Reads back the same three keys that onSaveData writes. A non-null personInfo here lets
     * loadData render at once without a new request.
     */
    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        isMe = savedInstanceState.getBoolean("is_me", false);
        personInfo = (UserInfoEn) savedInstanceState.getSerializable("person_info");
        captureFile = (File) savedInstanceState.getSerializable("capture_file");
    }

    /**
     * initViews must run before either branch, because showPersonInfo and the empty container both
     * use the views it looks up.
     */
    protected void loadData() {
        setTitle(R.string.user_info_detail);

        initViews();
        if (personInfo == null) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
            requestPersonInfo();
        } else {
            showPersonInfo(personInfo);
        }
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putBoolean("is_me", isMe);
        outState.putSerializable("person_info", personInfo);
        outState.putSerializable("capture_file", captureFile);
    }

    /**
     * Also creates the avatar dialog before any click handler can open it.
     */
    private void initViews() {
        initImageDialog();

        scrollView = (XScrollView) findViewById(R.id.scroll_view);
        // Only pull-to-refresh is enabled; load-more is off, so onLoadMore below is left empty.
        scrollView.setAutoLoadEnable(false);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(false);
        scrollView.setIXScrollViewListener(new IXScrollViewListener() {
            @Override
            public void onRefresh() {
                requestPersonInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                // Retry from the empty view sends the same detail request as the initial load and
                // pull-to-refresh.
                requestPersonInfo();
            }
        });

        headImage = (SimpleDraweeView) findViewById(R.id.person_head);
        progressBar = (ProgressBar) findViewById(R.id.person_progress);
        levelText = (TextView) findViewById(R.id.tv_level);
        goldText = (TextView) findViewById(R.id.tv_gold);
        nameText = (TextView) findViewById(R.id.person_name);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        sexText = (TextView) findViewById(R.id.tv_sex);
        accountText = (TextView) findViewById(R.id.person_account);
        departmentText = (TextView) findViewById(R.id.person_deparment);
        postNameText = (TextView) findViewById(R.id.person_gangwei);
        positionNameText = (TextView) findViewById(R.id.person_zhiwei);
        positionText = (TextView) findViewById(R.id.tv_position);
        postText = (TextView) findViewById(R.id.tv_post);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        marriageText = (TextView) findViewById(R.id.tv_merry);
        emailText = (TextView) findViewById(R.id.tv_email);
        mobileText = (TextView) findViewById(R.id.tv_mobile);

        // For another user the gold row, the edit icons and the mobile row are hidden, and none of
        // the click handlers below are attached, so the page stays read-only.
        if (!isMe) {//非本人：隐藏金币、编辑图标及手机号布局
            findViewById(R.id.ll_gold).setVisibility(View.GONE);
            findViewById(R.id.iv_divider_gold).setVisibility(View.GONE);
            findViewById(R.id.iv_level).setVisibility(View.GONE);
            findViewById(R.id.iv_header).setVisibility(View.GONE);
            findViewById(R.id.iv_signature).setVisibility(View.GONE);
            findViewById(R.id.iv_sex).setVisibility(View.GONE);
            findViewById(R.id.iv_merry_status).setVisibility(View.GONE);
            findViewById(R.id.layout_mobile).setVisibility(View.GONE);
        } else {//本人：可编辑各项资料
            // The avatar area opens the dialog that offers the camera, the gallery or close.
            findViewById(R.id.person_headcontain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageDialog();
                }
            });
            findViewById(R.id.ll_gold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoldMyActivity.launch(PersonInfoActivity.this);
                }
            });
            findViewById(R.id.ll_level).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LevelInfoActivity.start(PersonInfoActivity.this);
                }
            });

            // Opens the signature editor with the current text and request code 2184; the case
            // 2184 branch of onActivityResult applies the edited value.
            findViewById(R.id.ll_sinature).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignatureActivity.start(PersonInfoActivity.this, signatureText.getText().toString(), 2184);
                }
            });

            // Sex picker. Its buttons are man, woman and not filled, in that order, plus cancel.
            findViewById(R.id.sex_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheet.createBuilder(PersonInfoActivity.this, getSupportFragmentManager()).setCancelable(true).setCancelButtonTitle(getString(R.string.cancel))
                            .setOtherButtonTitles(getString(R.string.man), getString(R.string.women), getString(R.string.not_fill)).setListener(new ActionSheetListener() {
                        @Override
                        public void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int whichButton) {
                            // The button titles are read back from the sheet's arguments. The pick
                            // is ignored if they are missing, if the activity is finishing, or if
                            // another change is still pending.
                            String[] mOtherButtonTitles = actionSheet.getArguments().getStringArray("other_button_titles");
                            if (isFinishing() || requesting || mOtherButtonTitles == null) {
                                return;
                            }
                            requesting = true;
                            // Not filled sends an empty title. Traced: button 0 sends code 1 with
                            // the man title, button 1 sends 0 with the woman title, and button 2
                            // sends 2 with "". The code showPersonInfo reads maps the same way: 1
                            // is man, 2 is blank, and any other number is woman.
                            String title = whichButton == 2 ? "" : mOtherButtonTitles[whichButton];
                            // 按钮顺序为 男、女、不填，提交值为 1、0、2
                            int select_index = 2;
                            if (whichButton == 0) {
                                select_index = 1;
                            } else if (whichButton == 1) {
                                select_index = 0;
                            }
                            // The progress shown here is dismissed in onSexChanged.
                            showProgress(getString(R.string.committing_wait));
                            ((HomeManager) appRuntime.getManager(1)).changeSex(select_index, title);
                        }
                    }).build().show(getSupportFragmentManager());
                }
            });

            // Marital picker. Buttons are single, loving, married and not filled, and whichButton
            // is sent as the status code as is. So 0, 1 and 2 match the codes that showPersonInfo
            // maps to single, loving and married.
            findViewById(R.id.merry_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheet.createBuilder(PersonInfoActivity.this, getSupportFragmentManager()).setCancelable(true)
                            .setCancelButtonTitle(getString(R.string.cancel))
                            .setOtherButtonTitles(getString(R.string.single), getString(R.string.loving), getString(R.string.married), getString(R.string.not_fill))
                            .setListener(new ActionSheetListener() {
                                @Override
                                public void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {

                                }

                                @Override
                                public void onOtherButtonClick(ActionSheet actionSheet, int whichButton) {
                                    String[] mOtherButtonTitles = actionSheet.getArguments().getStringArray("other_button_titles");
                                    if (isFinishing() || requesting || mOtherButtonTitles == null) {
                                        return;
                                    }
                                    requesting = true;
                                    // Button 3, not filled, sends an empty title along with code
                                    // 3.
                                    String title = whichButton == 3 ? "" : mOtherButtonTitles[whichButton];
                                    showProgress(getString(R.string.committing_wait));
                                    ((HomeManager) appRuntime.getManager(1)).changeMaritalStatus(whichButton, title);
                                }
                            }).build().show(getSupportFragmentManager());
                }
            });

            // The phone and email rows only open their binding screens; the displayed values are
            // refreshed in the 1001 and 1002 branches of onActivityResult.
            findViewById(R.id.mobile_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindPhoneNumberActivity.start(PersonInfoActivity.this, boundMobile);
                }
            });

            findViewById(R.id.email_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindEmailActivity.start(PersonInfoActivity.this, boundEmail);
                }
            });
        }
    }

    /**
     * Writes every profile field into the views. Optional rows (staff code, department, post,
     * position) are hidden when their value is empty and shown again otherwise, so calling this
     * again after a refresh leaves the layout matching the new data.
     */
    private void showPersonInfo(UserInfoEn userInfo) {
        String marriageStatus = userInfo.marital_status;
        // Marital codes are the strings "0", "1" and "2". Anything else, including null, leaves
        // the field blank.
        if ("0".equals(marriageStatus)) {
            marriageText.setText(R.string.single);
        } else if ("1".equals(marriageStatus)) {
            marriageText.setText(R.string.loving);
        } else if ("2".equals(marriageStatus)) {
            marriageText.setText(R.string.married);
        } else {
            marriageText.setText("");
        }

        // Kept in fields so the binding screens receive the current values; an empty value is
        // shown as not bound.
        boundMobile = userInfo.binded_mobile_phone;
        boundEmail = userInfo.binded_email;

        if (TextUtils.isEmpty(boundEmail)) {
            emailText.setText(R.string.not_bind);
        } else {
            emailText.setText(boundEmail);
        }

        if (TextUtils.isEmpty(boundMobile)) {
            mobileText.setText(R.string.not_bind);
        } else {
            mobileText.setText(boundMobile);
        }

        nameText.setText(userInfo.person_name);

        // Sex is parsed as an integer. 2 shows blank, 1 shows man, and any other number shows
        // woman; for example, "0" shows woman.
        if (TextUtils.isEmpty(userInfo.sex)) {
            sexText.setText("");
        } else {
            int sex = Integer.parseInt(userInfo.sex);
            if (sex == 2) {
                sexText.setText("");
            } else {
                sexText.setText(sex == 1 ? this.getString(R.string.man) : this.getString(R.string.women));
            }
        }

        if (TextUtils.isEmpty(userInfo.staff_code)) {
            findViewById(R.id.divider_staff_code).setVisibility(View.GONE);
            findViewById(R.id.layout_staff_code).setVisibility(View.GONE);
        } else {
            findViewById(R.id.divider_staff_code).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_staff_code).setVisibility(View.VISIBLE);
            accountText.setText(userInfo.staff_code);
        }

        if (!TextUtils.isEmpty(userInfo.dept_name)) {
            findViewById(R.id.layout_depart).setVisibility(View.VISIBLE);
            departmentText.setText(userInfo.dept_name);
        } else {
            findViewById(R.id.layout_depart).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userInfo.post_name)) {
            findViewById(R.id.divider_gangwei).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_gangwei).setVisibility(View.VISIBLE);
            postNameText.setText(userInfo.post_name);
        } else {
            findViewById(R.id.divider_gangwei).setVisibility(View.GONE);
            findViewById(R.id.layout_gangwei).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userInfo.position_name)) {
            findViewById(R.id.divider_zhiwei).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_zhiwei).setVisibility(View.VISIBLE);
            positionNameText.setText(userInfo.position_name);
        } else {
            findViewById(R.id.divider_zhiwei).setVisibility(View.GONE);
            findViewById(R.id.layout_zhiwei).setVisibility(View.GONE);
        }

        // The placeholder for an empty signature depends on whether the profile's account_code
        // equals the signed-in user's account_code; a non-empty signature is shown as is in both
        // cases.
        String accountCode = userInfo.account_code;
        if (UserInfo.getInstance(this).account_code.equals(accountCode)) {
            signatureText.setText(TextUtils.isEmpty(userInfo.personal_signature) ? getString(R.string.sign_msg_owner) : userInfo.personal_signature);
        } else {
            signatureText.setText(TextUtils.isEmpty(userInfo.personal_signature) ? getString(R.string.sign_msg_other) : userInfo.personal_signature);
        }

        // The birthday is parsed as yyyy-MM-dd and shown as MM-dd, so "1990-03-07" shows as
        // "03-07". A null or badly formed value throws, and the catch clears the field.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = format.parse(userInfo.birthday);
            SimpleDateFormat resultFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
            birthdayText.setText(resultFormat.format(date));
        } catch (Exception e) {
            birthdayText.setText("");
        }

        // These labels come from tenant-wide settings rather than from this profile.
        postText.setText(TenantCustomizeBean.getInstance(this).getPost());
        positionText.setText(TenantCustomizeBean.getInstance(this).getPosition());

        goldText.setText(userInfo.gold);
        levelText.setText(userInfo.level_name);

        // An empty header URL leaves whatever avatar is already displayed.
        if (!TextUtils.isEmpty(userInfo.header_url)) {
            headImage.setImageURI(Uri.parse(userInfo.header_url));
        }
    }

    /**
     * Each of the dialog's buttons dismisses it after starting its action, so the dialog never
     * stays open over the camera or the gallery.
     */
    private void initImageDialog() {
        imageDialog = new Dialog(this, R.style.transparent_activity);
        imageDialog.setContentView(R.layout.get_image_layout);
        imageDialog.findViewById(R.id.get_image_layout_capute_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage3();
                dismissImageDialog();
            }
        });
        imageDialog.findViewById(R.id.get_image_layout_sys_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickLocalImage();
                dismissImageDialog();
            }
        });
        imageDialog.findViewById(R.id.get_image_layout_close_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissImageDialog();
            }
        });
    }

    final void showImageDialog() {
        if (imageDialog != null) {
            imageDialog.show();
        }
    }

    final void dismissImageDialog() {
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
    }

    /**
     * Shows the spinner before sending; onPhotoUploaded hides it when the result arrives.
     */
    private void uploadHeadImage(byte[] bytes) {
        showImageProgress();
        ((HomeManager) appRuntime.getManager(1)).uploadPhoto(bytes);
    }

    private void showImageProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideImageProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * When the StorageUtil check returns true, a no-space toast is shown and false is returned.
     * Otherwise a task shows a wait toast, its background step returns true, and its post step
     * opens the picker; true is returned as soon as the task is started, before any image is
     * chosen.
     */
    public boolean pickLocalImage() {
        FLog.d("NewHomeSideFg", ">>>>>>>> getLocalImage() <<<<<<<<");
        if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, R.string.sdcard_no_space);
        } else {
            new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... arg0) {
                    return prepareLocalImage(arg0);
                }

                @Override
                protected void onPostExecute(Boolean ret) {
                    launchGallery(ret);
                }

                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(PersonInfoActivity.this, getString(R.string.wait_for_image_local));
                }

                protected Boolean prepareLocalImage(String... params) {
                    return true;
                }

                protected void launchGallery(Boolean avalibale) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        ToastUtil.showToast(PersonInfoActivity.this, R.string.get_local_image_error);
                    }
                }

            }.execute();
            return true;
        }
        return false;
    }

    /**
     * Same flow as pickLocalImage, except that no toast is shown when the storage check returns
     * true.
     */
    public boolean captureImage3() {
        FLog.d("NewHomeSideFg", ">>>>>>>> captureImage() <<<<<<<<");
        if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {

        } else {
            new AsyncTask<String, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(String... arg0) {
                    return prepareCaptureImage(arg0);
                }

                @Override
                protected void onPostExecute(Boolean ret) {
                    launchCamera(ret);
                }

                @Override
                protected void onPreExecute() {
                    ToastUtil.showToast(PersonInfoActivity.this, getString(R.string.waitfor_image_capture));
                }

                protected Boolean prepareCaptureImage(String... params) {
                    return true;
                }

                protected void launchCamera(Boolean avalibale) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A random UUID name keeps each capture in its own file. captureFile is set
                    // before the camera starts because the code 2 branch reads the result from
                    // that file, not from the returned intent.
                    String imageName = UUIDCoderUtil.get36UUID() + ".jpg";
                    String wPath = StorageUtil.getWritePathIgnoreError(PersonInfoActivity.this, imageName);
                    captureFile = new File(wPath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                    try {
                        startActivityForResult(intent, 2);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(PersonInfoActivity.this, R.string.camera_invalid);
                    }
                }

            }.execute();
            return true;
        }
        return false;
    }

    /**
     * Dispatches on request code. Only the signature branch looks at resultCode; the other
     * branches decide from the returned data or the files instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // With no data intent there is nothing to decode, so the gallery branch stops
                // here.
                if (data == null) {
                    return;
                }
                Bitmap bitmap = null;
                // A returned URI is preferred. Below KitKat its path must end in one of the listed
                // image suffixes or start with /external/images, otherwise a choose-a-picture
                // toast is shown. Without a URI, a bitmap in the "data" extra is used instead.
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    // 4.4 以下只接受常见图片后缀或媒体库路径
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !path.endsWith(".jpg") && !path.endsWith(".jpeg") && !path.endsWith(".png") && !path.endsWith(".bmp") && !path.endsWith(".gif") && !path.startsWith("/external/images")) {
                        ToastUtil.showToast(this, R.string.im_choose_pic);
                        return;
                    }
                    bitmap = MultiMediaUtil.decodeFile(this, uri, 60);
                } else {
                    if (data.getExtras() != null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                    }
                }
                // Whichever way the bitmap was obtained, it is compressed to bytes and uploaded; a
                // null bitmap means no upload.
                if (bitmap != null) {
                    byte[] bytes = MultiMediaUtil.qualityCompless(bitmap);
                    uploadHeadImage(bytes);
                }
            }
            break;

            case 2:
                // The camera branch returns if the file was never created. A zero-length file is
                // deleted without uploading. Otherwise a scaled copy is decoded, compressed and
                // uploaded.
                if (captureFile == null || !captureFile.exists()) {
                    return;
                }
                if (captureFile.length() <= 0) {
                    captureFile.delete();
                } else {
                    File scaleJpg = MultiMediaUtil.scaleImage(this, captureFile);
                    Bitmap bitmap = BitmapFactory.decodeFile(scaleJpg.getPath());

                    if (bitmap != null) {
                        byte[] bytes = MultiMediaUtil.qualityCompless(bitmap);
                        uploadHeadImage(bytes);
                    }
                }
                break;
            // The bound phone and email are reread from the UserInfo singleton rather than from
            // the result intent, then shown the same way as in showPersonInfo.
            case 1001: {
                boundMobile = UserInfo.getInstance(getApplication()).getBinded_mobile_phone();
                if (TextUtils.isEmpty(boundMobile)) {
                    mobileText.setText(R.string.not_bind);
                } else {
                    mobileText.setText(boundMobile);
                }
                break;
            }
            case 1002: {
                boundEmail = UserInfo.getInstance(getApplication()).getBinded_email();
                if (TextUtils.isEmpty(boundEmail)) {
                    emailText.setText(R.string.not_bind);
                } else {
                    emailText.setText(boundEmail);
                }
                break;
            }
            // The signature is applied only on RESULT_OK. An empty result falls back to the owner
            // placeholder, because only the owner can reach the editor.
            case 2184: {
                if (resultCode == RESULT_OK) {
                    String signature = data.getStringExtra("result");
                    if (signatureText != null) {
                        signatureText.setText(TextUtils.isEmpty(signature) ? getString(R.string.sign_msg_owner) : signature);
                    }
                }
                break;
            }
            default:
                break;
        }

    }



    /**
     * Shared by the initial load, pull-to-refresh and the retry button; the answer arrives in
     * onHomePageDetail.
     */
    final void requestPersonInfo() {
        ((HomeManager) appRuntime.getManager(1)).fetchHomePageDetailInfo(userId);
    }
}
