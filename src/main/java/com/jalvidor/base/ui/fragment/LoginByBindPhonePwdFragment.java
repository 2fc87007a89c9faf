/*
 * Shows the tenant, phone and password form. Submit checks that the trimmed tenant, the trimmed
 * phone and the raw password are non-empty, shows the host's loading state and calls manager 0's
 * login with type 1. The dynamic-code link asks the host to switch to the phone-and-code mode
 * instead. The host calls onLoginFailed after a failed attempt, and it forwards the current fields
 * to the conflict dialog when asked to.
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
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.base.ui.activity.LoginMode;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Login with the bound phone number and the password (login type 1).
 */
public class LoginByBindPhonePwdFragment extends BaseFragment<LoginActivity> implements View.OnClickListener {

    private EditText tenantEdit;
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_bind_phone_pwd, container, false);
        tenantEdit = (EditText) view.findViewById(R.id.tenant_edittext);
        phoneEdit = (EditText) view.findViewById(R.id.phone_num_edittext);
        passwordEdit = (EditText) view.findViewById(R.id.password_edittext);
        tenantEdit.setText(SharedPrefs.getInstance().getDefaultString("tenantCode"));
        view.findViewById(R.id.submit_btn).setOnClickListener(this);
        view.findViewById(R.id.dynamic_code_text).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            String tenant = tenantEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            // Read without trimming, so surrounding spaces stay part of the password.
            String password = passwordEdit.getText().toString();
            // Empty input stops here with a toast, before the loading state is shown or any
            // request is sent.
            if (TextUtils.isEmpty(tenant) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                ToastUtil.showToast(mActivity, R.string.content_not_empty);
                return;
            }
            mDelegate.setLoadingVisible(true);
            ((LoginManager) appRuntime.getManager(0)).login(1, tenant, phone, password, false);
        } else if (v.getId() == R.id.dynamic_code_text) {
            // Only switches the mode in the host; nothing typed here is passed along.
            mDelegate.switchLoginType(LoginMode.LoginByPhoneCode);
        }
    }

    public void onLoginFailed(boolean showConflictDialog) {
        if (showConflictDialog) {
            // Type 1 puts the password in the second argument and null for the code, and the phone
            // takes the position that type 0 uses for the account name.
            mDelegate.showConflictDialog(1, passwordEdit.getText().toString(), null, phoneEdit.getText().toString(), tenantEdit.getText().toString().trim());
        }
    }
}
