package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.luye.R;

/**
 * Waits for the mail to be confirmed: shows the address and asks the host to check again.
 */
public class BindEmailFreshFragment extends BaseFragment<TitledActionProvider> implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_email_fresh, container, false);
        ((TextView) view.findViewById(R.id.email_text)).setText(mDelegate.getPendingEmail());
        view.findViewById(R.id.tv_bind_email_fresh).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        mDelegate.onRefresh();
    }
}
