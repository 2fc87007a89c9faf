/*
 * Shows the settings screen: an auto-download toggle stored in SharedPrefs, the app version, and
 * rows for product intro, sharing, update checking, password change and logout. An update check
 * runs silently on create and again when the user taps the check row. Replies arrive in
 * versionListener, where checkingUpdate decides whether the reply only updates the version label
 * or also dismisses the progress dialog and shows feedback. Logout is confirmed by a dialog that
 * disables the logout row and shows progress until logoutListener receives the result.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.AccountObserver;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.LoginManager;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.base.ui.versionupdate.VersionUpdateDialogFg;
import com.jalvidor.base.ui.versionupdate.VersionUpdateInterface;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 设置功能
 */
public class SettingActivity extends TitlebarActivity implements VersionUpdateInterface {

    /**
     * Within this class it is set to true only by the check-update click and reset by
     * versionListener on the next reply.
     */
    public boolean checkingUpdate = false;// 是否手动更新检查（非手动检查则不弹框提示）
    private String userId;
    private String brand = "brand_a";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        setTitle(R.string.setting);

        userId = UserInfo.getInstance(this).user_id;
        // Defaults to false when nothing is stored; the checkbox is set before its listener is
        // attached, so restoring the state does not fire autoDownloadListener.
        boolean isAutoDownload = SharedPrefs.getInstance().getBoolean("isAutoDownload", false);
        courseCheckBox = (CheckBox) findViewById(R.id.setting_course_CB);

        courseCheckBox.setChecked(isAutoDownload);
        courseCheckBox.setOnCheckedChangeListener(autoDownloadListener);

        findViewById(R.id.rl_product_intro).setOnClickListener(clickListener);
        findViewById(R.id.setting_share).setOnClickListener(clickListener);
        findViewById(R.id.check_update).setOnClickListener(clickListener);
        findViewById(R.id.rl_change_password).setOnClickListener(clickListener);
        if (brand.equals("hm")) {
            findViewById(R.id.rl_change_password).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_logout).setOnClickListener(clickListener);

        try {
            // The version name is shown with a "V " prefix; if the package lookup fails, the error
            // is logged and the label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            ((TextView) findViewById(R.id.about_software_version_tv)).setText("V " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            FLog.e("SettingAct", "get version name encounter a error");
        }
        ((TextView) findViewById(R.id.about_software_name_tv)).setText(getString(R.string.app_name));

        updateText = (TextView) findViewById(R.id.tv_app_update);
        // This check runs with checkingUpdate false, so its reply only updates updateText and
        // shows no dialog or toast.
        checkUpdate();

        appRuntime.registerObserver(logoutListener);
        appRuntime.registerObserver(versionListener);
    }

    TextView updateText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(logoutListener);
        appRuntime.unregisterObserver(versionListener);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    private CheckBox courseCheckBox;

    private CompoundButton.OnCheckedChangeListener autoDownloadListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked) {
            switch (paramCompoundButton.getId()) {
                case R.id.setting_course_CB:
                    // The choice is persisted first, then applied to the existing download tasks.
                    SharedPrefs.getInstance().putBoolean("isAutoDownload", isChecked).commit();
                    setAutoDownload(isChecked);
                    break;
                default:
                    break;
            }
        }
    };

    private void setAutoDownload(boolean isAuto) {
        DownloadManager dm = DownloadManager.getInstance();
        // 自动下载必须有网络
        if (isAuto && NetworkUtil.isWifiConnected(SettingActivity.this)) {// 自动下载
            List<CourseDownloadTask> tasks = dm.getTasks();
            if (null != tasks && tasks.size() > 0) {
                boolean isStart = false;
                for (CourseDownloadTask task : tasks) {
                    // Only tasks that are paused, stopped or waiting to start are restarted; tasks
                    // in any other state are skipped.
                    if (task.getRecord().downloadState == DownloadState.PAUSED
                            || task.getRecord().downloadState == DownloadState.STOPPED
                            || task.getRecord().downloadState == DownloadState.TOSTART) {
                        task.restartTasks(true);
                        isStart = true;
                    }
                }
                // startAll runs once, after the loop, and only if at least one task was restarted.
                if (isStart) {
                    DownloadManager.getInstance().startAll();
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_change_password:
                    MobclickAgent.onEvent(SettingActivity.this, "30001");
                    PasswordActivity.launch(SettingActivity.this);
                    break;
                case R.id.rl_product_intro:
                    ProductIntroActivity.start(SettingActivity.this);
                    break;
                case R.id.check_update:// 检查更新
                    // The flag is raised before the request so the reply is handled as a manual
                    // check, and versionListener dismisses the progress shown here.
                    checkingUpdate = true;
                    showProgress(getString(R.string.connecting_server));
                    checkUpdate();
                    break;
                case R.id.setting_share:// 分享
                    share(SettingActivity.this, getString(R.string.app_name), getString(R.string.share_content));
                    break;
                case R.id.tv_logout:
                    confirmLogout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 自带系统分享功能
     */
    public static void share(Context context, String subject, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // The chooser is titled with more_share; if starting it throws, a toast says no share
            // app was found.
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.more_share)));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.cannot_find_share_software), Toast.LENGTH_SHORT).show();
        }
    }

    public AccountObserver logoutListener = new AccountObserver() {
        @Override
        public void onLogoutResult(boolean success) {
            // Undoes the disabled row and the progress dialog set in confirmLogout, whatever the
            // result.
            findViewById(R.id.tv_logout).setEnabled(true);
            dismissProgress();
        }
    };

    public ApiResponseObserver versionListener = new ApiResponseObserver() {
        @Override
        public void onNewestVersion(boolean success, VersionEn version) {
            // The flag is copied before being reset so the rest of the callback still knows
            // whether the check was manual.
            boolean isCheckingUpdate = checkingUpdate;
            if (isCheckingUpdate) {
                dismissProgress();
                checkingUpdate = false;
            }
            // Failure or a null version shows a toast only for a manual check and leaves the label
            // unchanged.
            if (success && version != null) {
                if (version.has_new_version) {
                    updateText.setText(getString(R.string.app_latest_version) + " v" + version.new_version);
                    // 版本更新弹框
                    if (isCheckingUpdate && !(SettingActivity.this.isFinishing() || isDestroyed())) {
                        VersionUpdateDialogFg.newInstance(version).show(getSupportFragmentManager(), null);
                    }
                } else {
                    updateText.setText(getString(R.string.app_is_latest));
                    // A manual check also gets a confirmation message; a silent check changes only
                    // the label.
                    if (isCheckingUpdate) {
                        MessageDialog.showMessage(activity, activity.getString(R.string.honey_hint), activity.getString(R.string.current_newst), activity.getString(R.string.confirm));
                    }
                }
            } else if (isCheckingUpdate)
                Toast.makeText(activity, activity.getString(R.string.net_error_retry), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Asks the manager at index 1 for the newest version; the answer arrives in versionListener.
     */
    final void checkUpdate() {
        ((HomeManager) appRuntime.getManager(1)).requestVersionUpdate();
    }

    final void confirmLogout() {
        MessageDialog.showTwoButtons(this, getString(R.string.honey_hint), getString(R.string.logout) + "?",
                getString(R.string.exit), new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View v) {
                        // The logout row stays disabled until logoutListener re-enables it,
                        // blocking repeated taps.
                        findViewById(R.id.tv_logout).setEnabled(false);
                        showProgress(getString(R.string.logouting));
                        boolean isNetworkAvaliable = NetworkUtil.isNetworkConnected(SettingActivity.this);
                        // With no network, logout is run directly on the login manager;
                        // registerObserver is called on the login manager on both paths.
                        if (!isNetworkAvaliable) {
                            // 断网情况下登出
                            LoginManager loginManager = (LoginManager) appRuntime.getManager(0);
                            loginManager.logout(appRuntime, false);
                        }
                        ((LoginManager) appRuntime.getManager(0)).registerObserver();
                    }
                }, getString(R.string.cancel), null);
    }

    /**
     * Required by VersionUpdateInterface; no action is taken here.
     */
    @Override
    public void onDismiss() {

    }
}
