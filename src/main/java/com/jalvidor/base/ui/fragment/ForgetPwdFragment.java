/*
 * Runs the first step of a forgotten-password flow: the user enters a tenant code and phone
 * number, asks for a verification code, then submits that code. Both buttons go through onClick,
 * which checks the tenant and phone fields before passing them to LoginManager. Each button is
 * disabled when its request goes out. The host later calls onRequestFailed or onVerifySuccess to
 * re-enable them, so these two methods must be called after a reply.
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
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * First step of a forgotten password: the bound phone gets a code, which proves the user.
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText tenantEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private View sendButton;
    private View submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pwd, container, false);
        tenantEdit = (EditText) view.findViewById(R.id.tenant_edittext);
        phoneEdit = (EditText) view.findViewById(R.id.phone_num_edittext);
        codeEdit = (EditText) view.findViewById(R.id.verificationcode_edittext);
        // Fills in the tenant code saved under "tenantCode", so a returning user usually only
        // needs to type the phone number.
        tenantEdit.setText(SharedPrefs.getInstance().getDefaultString("tenantCode"));
        sendButton = view.findViewById(R.id.send_verificationcode_btn);
        submitButton = view.findViewById(R.id.find_pwd_btn);
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tenant and phone fields are checked before the button is identified, so sending a
        // code and submitting both need these two fields.
        String tenant = tenantEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tenant) || TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mActivity, R.string.content_not_empty);
            return;
        }
        LoginManager manager = (LoginManager) appRuntime.getManager(0);
        // Any view other than the send button is treated as submit; only two views have this
        // listener.
        if (v.getId() == R.id.send_verificationcode_btn) {
            // Stays disabled after a successful send, because onVerifySuccess does not re-enable
            // it. Only onRequestFailed turns it back on.
            sendButton.setEnabled(false);
            manager.requestDynamicCode(1, tenant, phone);
        } else {
            String code = codeEdit.getText().toString().trim();
            // The code is required only for submit. Sending a code needs only the tenant and
            // phone.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(mActivity, R.string.content_not_empty);
                return;
            }
            submitButton.setEnabled(false);
            manager.findPassword(tenant, phone, code);
        }
    }

    /**
     * Re-enables both buttons whichever request failed, because it does not know which one was
     * sent.
     */
    public void onRequestFailed() {
        sendButton.setEnabled(true);
        submitButton.setEnabled(true);
        ToastUtil.showToast(mActivity, R.string.request_fail_network);
    }

    /**
     * Re-enables submit and clears the used code so another one can be entered; the send button
     * stays as it was.
     */
    public void onVerifySuccess() {
        submitButton.setEnabled(true);
        codeEdit.setText("");
    }
}
