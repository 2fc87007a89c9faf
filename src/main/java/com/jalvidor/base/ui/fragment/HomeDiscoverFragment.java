/*
 * Builds the discover tab: a set of text entries that each open another screen, plus one
 * external-app tile whose single button steps through open, install, download, pause and resume.
 * Each time the fragment resumes or becomes visible it recomputes the button from an installed-app
 * query and the presence of a downloaded APK, then asks the home manager for the external apps and
 * module list. Results arrive through the two observers registered in onCreateView and removed in
 * onDestroyView. The first returned app becomes the tile's subject, and the hash of its down_url
 * names the APK file that the button, the download callbacks and the install step share.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.TitleBar;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.manager.DownloadManager;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.BirthdayActivity;
import com.jalvidor.base.ui.activity.LearnMapActivity;
import com.jalvidor.base.ui.activity.LiveActivity;
import com.jalvidor.base.ui.activity.LotteryWebActivity;
import com.jalvidor.base.ui.activity.MagazineListActivity;
import com.jalvidor.base.ui.activity.MallEntranceActivity;
import com.jalvidor.base.ui.activity.QuizAuthorizeActivity;
import com.jalvidor.base.ui.entity.ExternalApp;
import com.jalvidor.base.ui.entity.Module;
import com.jalvidor.base.ui.versionupdate.UpdateService;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.io.File;
import java.util.List;

public class HomeDiscoverFragment extends BaseFragment implements View.OnClickListener {

    private Button mOpenBtn = null;
    /**
     * Button state as a string: STATE_OPEN, STATE_INSTALL, STATE_DOWNLOAD, STATE_DOWNLOADING or
     * STATE_CANCEL. It stays empty until updateButtonState runs with a loaded app, and while it is
     * empty a tap on the button matches no branch.
     */
    private String appState = "";
    private RelativeLayout mQuizLayout = null;
    private View mQuizDivider = null;
    /**
     * First app from the last successful external-app list, or null before one arrives; every
     * app-related handler checks it before reading down_url or open_url.
     */
    private ExternalApp app = null;
    private TextView mLiveEntry = null;
    private View mLiveDivider = null;
    /**
     * Time in milliseconds of the last percentage shown, used to throttle onDownloadProgress.
     */
    private long lastTime = 0;

    /**
     * Forwards API-manager callbacks to onAppsLoaded and onModulesLoaded; it only receives them
     * while the view exists.
     */
    private final ApiResponseObserver appObserver = new ApiResponseObserver() {
        @Override
        public void onExternalApps(boolean success, List<ExternalApp> apps) {
            onAppsLoaded(success, apps);
        }

        @Override
        public void onModuleList(boolean success, ApiResult<List<Module>> response) {
            onModulesLoaded(success, response);
        }
    };

    /**
     * Routes the download manager's events to the button handlers, which ignore any URL other than
     * the current app's down_url.
     */
    private final CourseEventObserver downloadObserver = new CourseEventObserver() {
        @Override
        public void onFileDownloadProgress(String url, long read, long total) {
            onDownloadProgress(url, read, total);
        }

        @Override
        public void onFileDownloadFail(String url, int errorCode) {
            onDownloadFailed(url, errorCode);
        }

        @Override
        public void onFileDownloadSuccess(String url) {
            onDownloadFinished(url);
        }

        @Override
        public void onFileDownloadCancel(String url) {
            onDownloadPaused(url);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_discorver, container, false);
        TitleBar.setTitle(v, getResources().getString(R.string.home_discovery));
        v.findViewById(R.id.left_btn).setVisibility(View.INVISIBLE);
        initViews(v);
        // Registration is undone in onDestroyView, so callbacks do not reach views from a
        // destroyed layout.
        appRuntime.registerObserver(appObserver);
        appRuntime.registerObserver(downloadObserver);
        return v;
    }

    @Override
    public void onDestroyView() {
        appRuntime.unregisterObserver(appObserver);
        appRuntime.unregisterObserver(downloadObserver);
        super.onDestroyView();
    }

    private void initViews(View v) {
        mQuizLayout = (RelativeLayout) v.findViewById(R.id.rl_quiz);
        mQuizDivider = v.findViewById(R.id.divider_quiz);

        mOpenBtn = (Button) v.findViewById(R.id.btn_open);
        mOpenBtn.setOnClickListener(this);

        mLiveEntry = (TextView) v.findViewById(R.id.txt_live);
        mLiveDivider = v.findViewById(R.id.divider_live);

        v.findViewById(R.id.txt_birthday_wishes).setOnClickListener(this);
        v.findViewById(R.id.txt_business_magazine).setOnClickListener(this);
        v.findViewById(R.id.txt_lottery_center).setOnClickListener(this);
        v.findViewById(R.id.txt_mall).setOnClickListener(this);
        v.findViewById(R.id.txt_learn_map).setOnClickListener(this);
        v.findViewById(R.id.txt_live).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is recomputed before the requests so it reflects an install or uninstall made
        // while the user was away, using the app from the previous load.
        updateButtonState();

        // Both requests answer asynchronously through appObserver.
        HomeManager homeManager = (HomeManager) appRuntime.getManager(1);
        homeManager.listExternalApps();
        homeManager.listExternalModules();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show and hide does not get onResume, so becoming visible
        // repeats the same refresh.
        if (!hidden) {
            updateButtonState();

            HomeManager homeManager = (HomeManager) appRuntime.getManager(1);
            homeManager.listExternalApps();
            homeManager.listExternalModules();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_live:
                LiveActivity.start(mActivity);
                break;
            case R.id.txt_business_magazine:
                openActivity(MagazineListActivity.class);
                break;
            case R.id.txt_lottery_center:
                LotteryWebActivity.launch(getActivity());
                break;
            case R.id.txt_birthday_wishes:
                BirthdayActivity.start(getActivity());
                break;
            case R.id.txt_mall:
                MallEntranceActivity.start(getActivity());
                break;
            case R.id.txt_learn_map:
                LearnMapActivity.launch(getActivity());
                break;
            // The open button advances the state machine. For example, in STATE_DOWNLOAD a tap
            // starts the download and moves to STATE_DOWNLOADING. A second tap cancels and moves
            // to STATE_CANCEL, and the label becomes go_on once onDownloadPaused fires. A third
            // tap restarts the download in STATE_DOWNLOADING.
            case R.id.btn_open:
                if (app != null) {
                    if ("STATE_OPEN".equals(appState)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(app.open_url));
                        // Checks again that some activity handles open_url; if none does now, the
                        // tap does nothing.
                        List<ResolveInfo> infos = mActivity.getPackageManager().queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                        if (infos.size() > 0) {
                            // Passes the stored ticket, this app's package and label, the
                            // authorize activity's class name and the tenant code so the external
                            // app can authorize through this one.
                            final String cookie = SharedPrefs.getInstance().getDefaultString("ticket");
                            final String tenant = SharedPrefs.getInstance().getDefaultString("tenantCode");
                            intent.putExtra("ticket", cookie);
                            intent.putExtra("packageName", mActivity.getPackageName());
                            intent.putExtra("appName", getAppName());
                            intent.putExtra("authorizeActivity", QuizAuthorizeActivity.class.getCanonicalName());
                            intent.putExtra("tenant", tenant);
                            startActivity(intent);
                        }
                    } else if ("STATE_INSTALL".equals(appState)) {
                        // The APK path is DOWNLOAD_DIR plus the String hashCode of down_url, so
                        // one URL always maps to the same file; a negative hash gives a name such
                        // as "-123.apk".
                        File file = new File(UpdateService.DOWNLOAD_DIR + app.down_url.hashCode() + ".apk");
                        // If the file is gone since the state was computed, the tap does nothing.
                        if (file.exists()) {
                            UpdateService.installApk(mActivity, UpdateService.DOWNLOAD_DIR + app.down_url.hashCode() + ".apk");
                        }
                    } else if ("STATE_DOWNLOAD".equals(appState)) {
                        // The state changes before the request, so a second tap cancels instead of
                        // starting a duplicate download.
                        appState = "STATE_DOWNLOADING";
                        DownloadManager downloadManager = (DownloadManager) appRuntime.getManager(7);
                        downloadManager.download(app.down_url, UpdateService.DOWNLOAD_DIR + app.down_url.hashCode() + ".apk");
                    } else if ("STATE_DOWNLOADING".equals(appState)) {
                        // Only the state changes here; the label switches when the manager reports
                        // the cancel.
                        appState = "STATE_CANCEL";
                        DownloadManager downloadManager = (DownloadManager) appRuntime.getManager(7);
                        downloadManager.cancelDownload(app.down_url);
                    } else if ("STATE_CANCEL".equals(appState)) {
                        appState = "STATE_DOWNLOADING";
                        DownloadManager downloadManager = (DownloadManager) appRuntime.getManager(7);
                        downloadManager.download(app.down_url, UpdateService.DOWNLOAD_DIR + app.down_url.hashCode() + ".apk");
                    }

                }
                break;
        }

    }

    /**
     * Derives the label and appState from two facts: whether an activity resolves open_url, and
     * whether the APK file exists. Installed gives open, and the leftover APK is deleted. Not
     * installed with the file present gives install. Neither gives download. It does nothing
     * before an app is loaded.
     */
    private void updateButtonState() {
        if (app != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(app.open_url));
            List<ResolveInfo> infos = mActivity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (infos.size() > 0) {
                mOpenBtn.setText(R.string.open);
                appState = "STATE_OPEN";
                File file = new File(UpdateService.DOWNLOAD_DIR + app.down_url.hashCode() + ".apk");
                if (file.exists()) {
                    // After installation the APK is deleted, so if the app is later removed the
                    // tile goes back to download rather than install.
                    file.delete();
                }
            } else {
                File file = new File(UpdateService.DOWNLOAD_DIR + app.down_url.hashCode() + ".apk");
                if (file.exists()) {
                    mOpenBtn.setText(R.string.install);
                    appState = "STATE_INSTALL";
                } else {
                    mOpenBtn.setText(R.string.download);
                    appState = "STATE_DOWNLOAD";
                }
            }
        }
    }

    /**
     * Starts an activity by class with no extras; here only the magazine list uses it.
     */
    private void openActivity(Class mClass) {
        Intent intent = new Intent(getActivity(), mClass);
        startActivity(intent);
    }

    /**
     * Reads this app's own label from the PackageManager for the launch extras.
     */
    private String getAppName() {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = mActivity.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(applicationInfo);
    }

    public void onDownloadProgress(String url, long read, long total) {
        if (app != null && app.down_url.equals(url)) {
            long current = System.currentTimeMillis();
            // refresh the percentage at most every 500 ms
            if (current - lastTime > 500) {
                // The percentage is computed in long arithmetic with the multiply first. For
                // example, read 3,500,000 of total 7,000,000 gives 350,000,000 / 7,000,000 = 50.
                long progress = (100 * read / total);
                mOpenBtn.setText(String.valueOf(progress) + "%");
                lastTime = current;
            }
        }
    }

    public void onDownloadFailed(String url, int errorCode) {
        if (app != null && app.down_url.equals(url)) {
            mOpenBtn.setText(R.string.download);
            appState = "STATE_DOWNLOAD";
            // Error code 2 shows the network-failure message and any other code shows the generic
            // download failure. In both cases the state returns to STATE_DOWNLOAD, so the next tap
            // starts over.
            if (2 == errorCode) {
                ToastUtil.showToast(mActivity, R.string.request_fail_network);
            } else {
                ToastUtil.showToast(mActivity, R.string.daren_download_fail);
            }
        }
    }

    public void onDownloadFinished(String url) {
        if (app != null && app.down_url.equals(url)) {
            mOpenBtn.setText(R.string.install);
            appState = "STATE_INSTALL";
            // The installer opens as soon as the download completes. The state is STATE_INSTALL,
            // so if the user dismisses the installer, a later tap opens it again.
            UpdateService.installApk(mActivity, UpdateService.DOWNLOAD_DIR + app.down_url.hashCode() + ".apk");
        }
    }

    public void onDownloadPaused(String url) {
        if (app != null && app.down_url.equals(url)) {
            // Only the label changes; appState was already set to STATE_CANCEL by the tap that
            // cancelled.
            mOpenBtn.setText(R.string.go_on);
        }
    }

    /**
     * The quiz tile is shown only for a non-empty list and hidden for an empty one; a failed
     * request leaves both the tile and app unchanged.
     */
    public void onAppsLoaded(boolean success, List<ExternalApp> apps) {
        if (success) {
            if (apps != null && apps.size() > 0) {
                mQuizLayout.setVisibility(View.VISIBLE);
                mQuizDivider.setVisibility(View.VISIBLE);
                app = apps.get(0);
                // Null URLs become empty strings so the equals, hashCode and Uri.parse calls
                // elsewhere need no null checks.
                if (app.down_url == null) {
                    app.down_url = "";
                }
                if (app.open_url == null) {
                    app.open_url = "";
                }
                app.open_url += "://authorization";
                updateButtonState();
            } else {
                mQuizLayout.setVisibility(View.GONE);
                mQuizDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a module named "live" matters: its enable flag shows or hides the live entry and its
     * divider together. If several entries share that name, the last one decides. A failed request
     * leaves visibility unchanged.
     */
    public void onModulesLoaded(boolean success, ApiResult<List<Module>> response) {
        List<Module> modules = response.data;
        if (success) {
            for (Module module : modules) {
                if ("live".equals(module.module)) {
                    mLiveDivider.setVisibility(module.enable ? View.VISIBLE : View.GONE);
                    mLiveEntry.setVisibility(module.enable ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
