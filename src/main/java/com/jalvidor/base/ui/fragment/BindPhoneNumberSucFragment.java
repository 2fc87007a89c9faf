/*
 * Success screen for a bound phone number. Its info text comes from the host when the host is a
 * TextValueAccessor, otherwise the layout's own text stays, and done calls the host's onDismiss.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.luye.R;

/**
 * The number is bound; done leads to the bound-number screen.
 */
public class BindPhoneNumberSucFragment extends BaseFragment<VoidDismissCallback> implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same fragment_bind_suc layout as the e-mail success screen.
        View view = inflater.inflate(R.layout.fragment_bind_suc, container, false);
        if (mActivity instanceof TextValueAccessor) {
            ((TextView) view.findViewById(R.id.bind_info_text_1)).setText(((TextValueAccessor) mActivity).getText());
        }
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        mDelegate.onDismiss();
    }
}
