/*
 * Failure screen for phone binding, whose done button leaves it.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.luye.R;

/**
 * The number could not be bound; the text says so and back leaves.
 */
public class BindPhoneFailFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone_fail, container, false);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Done goes through the host activity's onBackPressed, so it leaves the same way the back
        // key does.
        mActivity.onBackPressed();
    }
}
