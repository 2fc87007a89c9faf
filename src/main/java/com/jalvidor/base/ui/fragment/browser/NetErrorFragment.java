package com.jalvidor.base.ui.fragment.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.luye.R;

/**
 * Shown over a course node that needs the network while there is none; retry asks the host to
 * open the node again.
 */
public class NetErrorFragment extends BaseFragment<PageCallback> implements View.OnClickListener {

    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_net_error_layout, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_error_retry);
        view.findViewById(R.id.iv_error_retry).setOnClickListener(this);
        refreshView();
        return view;
    }

    public void refreshView() {
        if (titleView != null && mDelegate != null) {
            titleView.setText(mDelegate.getPageUrl());
        }
    }

    @Override
    public void onClick(View v) {
        mDelegate.onPageReady();
    }
}
