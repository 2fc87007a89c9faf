/*
 * Reads the new password twice. When both entries agree and are not empty, it asks LoginManager,
 * manager 0 of the app runtime, to change the password; any problem only shows a toast.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvidor.base.manager.LoginManager;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Second step of a forgotten password: the new password, typed twice.
 */
public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText newEdit;
    private EditText repeatEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pwd, container, false);
        newEdit = (EditText) view.findViewById(R.id.et_new_pwd);
        repeatEdit = (EditText) view.findViewById(R.id.et_new_pwd_repeat);
        view.findViewById(R.id.btn_confirm_change).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Neither entry is trimmed, so spaces count and the two entries must match character for
        // character.
        String password = newEdit.getText().toString();
        // An empty first entry is reported before any comparison, so two empty fields get the
        // new-password prompt rather than the mismatch one.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mActivity, R.string.input_new_pwd);
        } else if (!password.equals(repeatEdit.getText().toString())) {
            ToastUtil.showToast(mActivity, R.string.password_twice_not_same);
        } else {
            ((LoginManager) appRuntime.getManager(0)).changePassword(password);
        }
    }
}
