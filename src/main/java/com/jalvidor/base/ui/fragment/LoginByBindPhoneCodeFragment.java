/*
 * Shows the tenant, phone and SMS-code form and sends two requests through manager 0:
 * requestDynamicCode with type 2 and login with type 2. Both buttons first need a non-empty
 * trimmed tenant and phone, and submit also needs a non-empty code. The send button is disabled
 * when a code is requested. The host calls onSendCodeFailed on failure, which enables the button
 * again, and onLoginFailed, which passes the current fields to the conflict dialog.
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
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Login with the bound phone number and a code sent by SMS (login type 2).
 */
public class LoginByBindPhoneCodeFragment extends BaseFragment<LoginActivity> implements View.OnClickListener {

    private EditText tenantEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private View sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_bind_phone, container, false);
        tenantEdit = (EditText) view.findViewById(R.id.tenant_edittext);
        phoneEdit = (EditText) view.findViewById(R.id.phone_num_edittext);
        codeEdit = (EditText) view.findViewById(R.id.dynamic_code_edittext);
        tenantEdit.setText(SharedPrefs.getInstance().getDefaultString("tenantCode"));
        sendButton = view.findViewById(R.id.send_dynamic_code_btn);
        sendButton.setOnClickListener(this);
        view.findViewById(R.id.submit_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String tenant = tenantEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // This check runs before the tapped button is identified, so tapping send with an empty
        // tenant or phone shows the toast and leaves the send button enabled.
        if (TextUtils.isEmpty(tenant) || TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mActivity, R.string.content_not_empty);
            return;
        }
        LoginManager manager = (LoginManager) appRuntime.getManager(0);
        if (v.getId() == R.id.send_dynamic_code_btn) {
            // Disabled before the request so repeated taps do not send several codes; within this
            // class only onSendCodeFailed turns it back on.
            sendButton.setEnabled(false);
            manager.requestDynamicCode(2, tenant, phone);
        } else if (v.getId() == R.id.submit_btn) {
            // The code is trimmed, unlike the password in the password-based modes.
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(mActivity, R.string.content_not_empty);
                return;
            }
            mDelegate.setLoadingVisible(true);
            manager.login(2, tenant, phone, code, false);
        }
    }

    public void onSendCodeFailed() {
        sendButton.setEnabled(true);
        ToastUtil.showToast(mActivity, R.string.send_fail);
    }

    public void onLoginFailed(boolean showConflictDialog) {
        if (showConflictDialog) {
            // For type 2 the password slot is null and the code goes in the third argument,
            // followed by the phone and the trimmed tenant.
            mDelegate.showConflictDialog(2, null, codeEdit.getText().toString(), phoneEdit.getText().toString(), tenantEdit.getText().toString().trim());
        }
    }
}
