/*
 * A dialog fragment styled with custom_dlg and no title; its dialog cannot be cancelled by a touch
 * outside it or by the back key.
 */
package com.jalvidor.base.thirdpart;

import android.os.Bundle;

import com.jalvidor.base.ui.fragment.DialogFragment;
import com.jalvidor.luye.R;

public class CustomDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: 无标题样式
        setStyle(1, R.style.custom_dlg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }
}
