/*
 * Collects a phone number and a verification code and passes them to the host: onSelected(phone)
 * asks for a code and onSelectedPair(phone, code) asks for the binding. Each button disables
 * itself when it fires. The host turns the buttons back on through onSendCodeFailed or
 * onBindFinished.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Entry of the phone number and the code sent to it.
 */
public class BindPhoneNumberFragment extends BaseFragment<StringSelectionListener> implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private View sendButton;
    private View bindButton;
    final BindPhoneHandler handler = new BindPhoneHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone_number, container, false);
        phoneEdit = (EditText) view.findViewById(R.id.phone_num_edittext);
        codeEdit = (EditText) view.findViewById(R.id.verificationcode_edittext);
        sendButton = view.findViewById(R.id.send_verificationcode_btn);
        bindButton = view.findViewById(R.id.bind_unbind_btn);
        sendButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // Both buttons need the number, so an empty one stops either action with the same toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mActivity, R.string.content_not_empty);
            return;
        }
        if (v.getId() == R.id.send_verificationcode_btn) {
            sendButton.setEnabled(false);
            mDelegate.onSelected(phone);
        } else {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(mActivity, R.string.content_not_empty);
                return;
            }
            bindButton.setEnabled(false);
            mDelegate.onSelectedPair(phone, code);
        }
    }

    public void onSendCodeFailed() {
        sendButton.setEnabled(true);
        ToastUtil.showToast(mActivity, R.string.send_fail);
    }

    public void onBindFinished() {
        // Clears every pending message of this fragment's handler before the buttons come back on.
        handler.removeCallbacksAndMessages(null);
        // bindButton is null until onCreateView has run, so a call made before then only clears
        // the handler.
        if (bindButton != null) {
            bindButton.setEnabled(true);
            sendButton.setEnabled(true);
        }
    }
}
