/*
 * Runs the login screen, which hosts one of three login fragments (account, phone code, phone
 * password) in R.id.login_content and listens to app-wide observers for the outcomes.
 * switchLoginType swaps the fragment and records the mode in loginType. Back presses walk from the
 * phone screens back to account login. A login success goes through fetchLoginInfo and onLoginInfo
 * before HomeActivity opens, while failures are sent only to the fragment that matches the failed
 * type and is showing. loginType and fromAuthorize are saved and restored with the instance state,
 * and both observers are registered in onCreate and unregistered in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.AppStartup;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.AccountObserver;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.LoginManager;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.LoginByAccountFragment;
import com.jalvidor.base.ui.fragment.LoginByBindPhoneCodeFragment;
import com.jalvidor.base.ui.fragment.LoginByBindPhonePwdFragment;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.base.ui.versionupdate.VersionUpdateDialogFg;
import com.jalvidor.base.ui.versionupdate.VersionUpdateInterface;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends TitlebarActivity implements VersionUpdateInterface {
    Context context = null;

    /**
     * Set from the CHECK_FLAG extra; when true, onCreate asks for a version-update check.
     */
    private boolean checkFlag = false;

    /**
     * Set from the FROM_AUTHORIZE extra and kept across recreation; when true, back closes
     * everything and a successful login opens QuizAuthorizeActivity instead of loading user info.
     */
    boolean fromAuthorize=false;

    /**
     * 登录的类型
     */
    private LoginMode loginType = null;

    private final String loginTypeKey = "LoginType"; // 保存activity data时的key

    /**
     * The fragment now shown, compared by identity with the three fields below to decide which
     * screen receives a callback.
     */
    BaseFragment currentFragment = null;
    LoginByAccountFragment accountFragment = null;
    LoginByBindPhoneCodeFragment phoneCodeFragment = null;
    LoginByBindPhonePwdFragment phonePwdFragment = null;

    private View statusView;

    @Override
    public void onBackPressed() {
        // Launched for authorization, back skips the fragment and mode handling below entirely.
        if (fromAuthorize){

            finishAll();

        }else {
            // fragment back
            if (currentFragment != null && currentFragment.onBackPressed()) {
                return;
            }

            // On the account screen, back leaves the app; on either phone screen, it returns to
            // account login.
            if (loginType == LoginMode.LOGIN) {
                appRuntime.exitApp();
                super.onBackPressed();
            } else {
                switchLoginType(LoginMode.LOGIN);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_act);

        setTitlebarVisibility(View.VISIBLE, View.GONE);

        // initFragment acts only when loginType is already non-null (onRestoreData assigns it); on
        // a first launch it is null, so the account screen is chosen just below.
        initFragment();

        // 如果有保存信息，则不需要进行此项
        if (savedInstanceState == null) {
            switchLoginType(LoginMode.LOGIN);
        }

        statusView = findViewById(R.id.login_status);

        appRuntime.registerObserver(loginListener);
        appRuntime.registerObserver(accountListener);

        if (checkFlag)
            refreshLoginCheck();

        AppStartup.reset();

        // Resets the is_alias_bind preference to false each time the login screen is created.
        SharedPrefs.getInstance().putDefaultBoolean("is_alias_bind",false).commit();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        checkFlag = intent.getBooleanExtra("CHECK_FLAG", false);
        fromAuthorize = intent.getBooleanExtra("FROM_AUTHORIZE", false);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        loginType = (LoginMode) savedInstanceState.getSerializable(loginTypeKey);
        fromAuthorize = savedInstanceState.getBoolean("FROM_AUTHORIZE");
    }

    protected void initFragment() {
        context = this;
        if (loginType != null)
            switchLoginType(loginType);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        appRuntime.unregisterObserver(loginListener);
        appRuntime.unregisterObserver(accountListener);
    }

    @Override
    protected void onSaveData(Bundle savedInstanceState) {
        // 保存登录类型信息
        savedInstanceState.putSerializable(loginTypeKey, loginType);
        savedInstanceState.putBoolean("FROM_AUTHORIZE", fromAuthorize);
    }

    /**
     * 切换登录类型
     */
    public void switchLoginType(LoginMode loginType) {
        this.loginType = loginType;

        // Uses commitAllowingStateLoss so the replace does not throw if it runs after the state
        // was saved. Fragment instances are created once and reused on later switches.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (loginType) {
            case LOGIN: { //账号登陆
                // Account login shows only the first title-bar element; the phone screens show
                // both and set a title through showTitle.
                setTitlebarVisibility(View.VISIBLE, View.GONE); //显示标题栏
                if (null == accountFragment) {
                    accountFragment = new LoginByAccountFragment();
                }
                fragmentTransaction.replace(R.id.login_content, accountFragment).commitAllowingStateLoss();
                currentFragment = accountFragment;
                break;
            }

            case LoginByPhoneCode: { // 验证码登陆
                showTitle(getString(R.string.phone_code_login));
                if (null == phoneCodeFragment) {
                    phoneCodeFragment = new LoginByBindPhoneCodeFragment();
                }
                fragmentTransaction.replace(R.id.login_content, phoneCodeFragment).commitAllowingStateLoss();
                currentFragment = phoneCodeFragment;
                break;
            }

            case LoginByPhonePwd: { // 手机登陆
                showTitle(getString(R.string.phone_login));
                if (null == phonePwdFragment) {
                    phonePwdFragment = new LoginByBindPhonePwdFragment();
                }
                fragmentTransaction.replace(R.id.login_content, phonePwdFragment).commitAllowingStateLoss();
                currentFragment = phonePwdFragment;
                break;
            }

            // An unmatched mode still updates loginType but leaves the fragment unchanged.
            default:
                break;
        }
    }

    private void showTitle(String title) {
        setTitle(title);
        setTitlebarVisibility(View.VISIBLE, View.VISIBLE);
        // Closes the keyboard so it does not stay open across the screen switch.
        closeInputMethod(this);
    }

    public static void startLogin(Context context, boolean isCheck,boolean isFromAuthorize) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so login becomes its only
        // activity and any Context, not just an Activity, can start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CHECK_FLAG", isCheck);
        intent.putExtra("FROM_AUTHORIZE", isFromAuthorize);

        context.startActivity(intent);
    }

    /**
     * Receives login results; each callback first checks which fragment is showing so stale
     * results for a hidden screen are ignored.
     */
    private AccountObserver loginListener = new AccountObserver() {
        @Override
        public void onDynamicCodeResult(boolean success) {
            // A code-send result matters only while the phone-code screen is showing.
            if (currentFragment == null || currentFragment != phoneCodeFragment) {
                return;
            }

            if (success) {
                ToastUtil.showToast(LoginActivity.this, R.string.dynamic_send);
            } else {
                phoneCodeFragment.onSendCodeFailed();
            }
        }

        @Override
        public void onLoginSuccess() {
            if (fromAuthorize){
                QuizAuthorizeActivity.start(context);
                finish();
            }else {
                // The status view stays visible until onLoginInfo arrives through accountListener,
                // or until the offline branch hides it.
                showStatusMessage(getString(R.string.xlistview_header_hint_loading));
                if (NetworkUtil.isNetworkConnected(context)) {
                    ((HomeManager) appRuntime.getManager(1)).fetchLoginInfo();
                } else {
                    appRuntime.enterOfflineMode(LoginActivity.this);
                    setLoadingVisible(false);
                }
            }
        }

        @Override
        public void onLoginFailed(int loginType, int resultCode) {
            setLoadingVisible(false);
            // The conflict dialog is allowed only for resultCode 10000 and only while the activity
            // is not finishing.
            boolean isShowConflictDlg = (resultCode == 10000) && !isFinishing();

            // loginType: 0 账号, 2 验证码, 1 手机密码
            if (loginType == 0 && currentFragment != null && currentFragment == accountFragment) {
                accountFragment.onLoginFailed(isShowConflictDlg);
            } else if (loginType == 2 && currentFragment != null && currentFragment == phoneCodeFragment) {
                phoneCodeFragment.onLoginFailed(isShowConflictDlg);
            } else if (loginType == 1 && currentFragment != null && currentFragment == phonePwdFragment) {
                phonePwdFragment.onLoginFailed(isShowConflictDlg);
            } else {
                // When no showing fragment matches the failed type, the failure is only logged as
                // an analytics event.
                MobclickAgent.onEvent(LoginActivity.this, "10003");
            }
        }
    };

    private ApiResponseObserver accountListener = new ApiResponseObserver() {
        @Override
        public void onNewestVersion(boolean isSuccess, VersionEn versionEn) {
            // Showing a dialog fragment on a finishing or destroyed activity would fail, so late
            // results are dropped.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (isSuccess && versionEn != null && versionEn.has_new_version) {
                if (isFinishing() || isDestroyed()) {
                    return;
                } else {
                    VersionUpdateDialogFg.newInstance(versionEn).show(getSupportFragmentManager(),null);
                }
            }
        }

        @Override
        public void onLoginInfo(boolean success, UserInfo user) {
            setLoadingVisible(false);
            if (success) {
                // CLEAR_TASK removes login from the back stack, and finish() also closes it.
                Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
                finish();
            } else {
                ToastUtil.showLongToast(LoginActivity.this, R.string.get_user_info_fail);
            }
        }
    };

    private void refreshLoginCheck() {
        ((HomeManager) appRuntime.getManager(1)).requestVersionUpdate();
    }

    /**
     * The continue button sends the same login again with the final argument true. The dynamic
     * code is used when non-null, otherwise the password. phoneNumber must be non-null because it
     * is trimmed.
     */
    public void showConflictDialog(final int loginType, final String password, final String dynamicCode, final String phoneNumber, final String tenantCode) {
        MessageDialog.showTwoButtons(context,
                getString(R.string.dlg_title),
                getString(R.string.login_conflict_message),
                getString(R.string.go_on),
                new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View whichView) {
                        ((LoginManager)appRuntime.getManager(0)).login(loginType, tenantCode, phoneNumber.trim(), dynamicCode != null ? dynamicCode : password, true);
                    }
                },
                getString(R.string.cancel), null);
    }

    @Override
    public void onDismiss() {

    }

    public void setLoadingVisible(boolean b) {

        // Always resets the text to the logging-in message, even when hiding, so a later call with
        // true does not show an old status text.
        TextView loadingMsg = (TextView) statusView.findViewById(R.id.login_status_message);
        loadingMsg.setText(R.string.is_login);
        statusView.setVisibility(b ? View.VISIBLE : View.GONE);

    }

    final void showStatusMessage(String message) {
        TextView loadingMsg = (TextView) statusView.findViewById(R.id.login_status_message);
        loadingMsg.setText(message);

        statusView.setVisibility(View.VISIBLE);

    }


}
