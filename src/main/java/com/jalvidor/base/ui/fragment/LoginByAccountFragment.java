/*
 * Shows the tenant, account and password form of the login screen, with the tenant prefilled from
 * the stored default. On submit it checks the fields, shows the host's loading state and calls
 * manager 0's login with type 0. The same click handler also opens the forgotten-password screen
 * or asks the host to switch to the phone-and-password mode. The host calls onLoginFailed after a
 * failed attempt, and it passes the current field contents on to the conflict dialog.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.LoginManager;
import com.jalvidor.base.ui.activity.ForgetPwdActivity;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.base.ui.activity.LoginMode;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Login with tenant, account name and password (login type 0).
 */
public class LoginByAccountFragment extends BaseFragment<LoginActivity> implements View.OnClickListener {

    private EditText tenantEdit;
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_account, container, false);
        tenantEdit = (EditText) view.findViewById(R.id.tenant_edittext);
        accountEdit = (EditText) view.findViewById(R.id.account_edittext);
        passwordEdit = (EditText) view.findViewById(R.id.password_edittext);
        // Prefills the tenant from the value stored under the "tenantCode" key.
        tenantEdit.setText(SharedPrefs.getInstance().getDefaultString("tenantCode"));
        view.findViewById(R.id.submit_btn).setOnClickListener(this);
        view.findViewById(R.id.forget_pwd_text).setOnClickListener(this);
        view.findViewById(R.id.phonenum_content_label).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_btn) {
            String tenant = tenantEdit.getText().toString().trim();
            String account = accountEdit.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces count as part of it,
            // while the tenant and account are trimmed.
            String password = passwordEdit.getText().toString();
            // Any empty field stops here with a toast and no request; a tenant made only of spaces
            // counts as empty once trimmed.
            if (TextUtils.isEmpty(tenant) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtil.showToast(mActivity, R.string.content_not_empty);
                return;
            }
            mDelegate.setLoadingVisible(true);
            ((LoginManager) appRuntime.getManager(0)).login(0, tenant, account, password, false);
        } else if (id == R.id.forget_pwd_text) {
            ForgetPwdActivity.start(mActivity);
        } else if (id == R.id.phonenum_content_label) {
            mDelegate.switchLoginType(LoginMode.LoginByPhonePwd);
        }
    }

    public void onLoginFailed(boolean showConflictDialog) {
        if (showConflictDialog) {
            // Type 0 passes the password second and null for the code, then the account and the
            // trimmed tenant, the same argument order the other login modes use.
            mDelegate.showConflictDialog(0, passwordEdit.getText().toString(), null, accountEdit.getText().toString(), tenantEdit.getText().toString().trim());
        }
    }
}
