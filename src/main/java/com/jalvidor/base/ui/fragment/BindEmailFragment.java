/*
 * Checks the typed e-mail address and passes it to the host through onResult. The host later
 * reports the outcome with onBindRequestSucceeded or onBindRequestFailed.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Entry of the address to bind; the host sends the confirmation mail.
 */
public class BindEmailFragment extends BaseFragment<StringResultCallback> implements View.OnClickListener {

    private EditText emailEdit;
    private View bindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_email, container, false);
        emailEdit = (EditText) view.findViewById(R.id.input_email_edittext);
        bindButton = view.findViewById(R.id.bind_email_btn);
        bindButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.showToast(mActivity, R.string.input_email_title);
            return;
        }
        // The button stays disabled until the host calls one of the two result methods below, so a
        // second tap cannot send another request meanwhile.
        bindButton.setEnabled(false);
        mDelegate.onResult(email);
    }

    public void onBindRequestSucceeded() {
        bindButton.setEnabled(true);
    }

    public void onBindRequestFailed() {
        bindButton.setEnabled(true);
        ToastUtil.showToast(mActivity, R.string.send_fail);
    }
}
