/*
 * Takes a name the user types and passes the trimmed text to the delegate's onMessage. The submit
 * button is the only trigger, and an empty name shows a toast instead.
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
 * The number is bound elsewhere: the user proves who he is by his name, and the bind is repeated.
 */
public class IdentifyFragment extends BaseFragment<MessageCallback> implements View.OnClickListener {

    private EditText nameEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identify, container, false);
        nameEdit = (EditText) view.findViewById(R.id.account_edittext);
        view.findViewById(R.id.submit_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a name made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mActivity, R.string.content_not_empty);
            return;
        }
        // The fragment only checks the name is there; the delegate handles it.
        mDelegate.onMessage(name);
    }
}
