/*
 * Collects the old, new and confirmation passwords, checks them locally, and sends a change
 * request through the home manager while a progress dialog is shown. Two observers are registered
 * in onCreate and removed in onDestroy: one receives the change result and the other the logout
 * result. On success the screen shows a toast, swaps in a second progress message and calls
 * registerObserver on the login manager. That progress is dismissed when onLogoutResult arrives. A
 * failed change only dismisses the progress.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.base.manager.AccountObserver;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.LoginManager;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

public class PasswordActivity extends TitlebarActivity {
    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    View submitButton;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_layout);
        setTitle(R.string.change_pwd);
        initViews();
        appRuntime.registerObserver(progressListener);
        appRuntime.registerObserver(resultListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(progressListener);
        appRuntime.unregisterObserver(resultListener);
    }

    private void initViews() {
        oldPasswordInput = (EditText) findViewById(R.id.password_layout_old_ET);
        newPasswordInput = (EditText) findViewById(R.id.password_layout_newPW_ET);
        confirmPasswordInput = (EditText) findViewById(R.id.password_layout_confirmPW_ET);
        submitButton = findViewById(R.id.password_layout_btn);
        submitButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is closed on any click, before the code checks which view was tapped.
            closeInputMethod(PasswordActivity.this);
            if (v == submitButton) {
                String oldPassword = oldPasswordInput.getText().toString().trim();
                String newPassword = newPasswordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();

                // The checks run in order and only the first failure is shown; for example, new
                // "abc" with confirm "abd" gives the mismatch toast, and an old password equal to
                // the new one gives the same-as-old toast.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.please_input_old_password));
                } else if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.input_new_pwd));
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.input_new_pwd_repeat));
                } else if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.password_twice_not_same));
                } else if (oldPassword.equals(newPassword)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.password_same_with_old));
                } else {
                    showProgress(activity.getString(R.string.requesting_data));
                    // The request sends the raw field text, not the trimmed values checked above;
                    // for example, " abc " passes as "abc" but is sent with its spaces.
                    String oldPwd = oldPasswordInput.getText().toString();
                    String newPwd = newPasswordInput.getText().toString();
                    HomeManager homeManager = (HomeManager) appRuntime.getManager(1);
                    // The result arrives asynchronously in resultListener.onPasswordChanged.
                    homeManager.changePassword(oldPwd, newPwd);
                }
            }
        }
    };

    private AccountObserver progressListener = new AccountObserver() {
        @Override
        public void onLogoutResult(boolean result) {
            // Dismisses the second progress message shown after a successful change.
            dismissProgress();
        }
    };

    private ApiResponseObserver resultListener = new ApiResponseObserver() {

        @Override
        public void onPasswordChanged(boolean result) {
            if (result) {
                ToastUtil.showToast(activity, activity.getString(R.string.password_modify_succsee));
                dismissProgress();
                showProgress(getString(R.string.logouting));
                LoginManager loginManager = (LoginManager) appRuntime.getManager(0);
                // The new progress stays up until progressListener's onLogoutResult dismisses it.
                loginManager.registerObserver();
            } else {
                // A failure only removes the progress and shows no message.
                dismissProgress();
            }
        }
    };
}
