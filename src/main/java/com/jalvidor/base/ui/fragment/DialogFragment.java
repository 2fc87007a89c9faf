package com.jalvidor.base.ui.fragment;

import android.support.v4.app.FragmentManager;

/**
 * Base of the app's dialog fragments: shows and closes itself without tripping over a saved state.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

    public void showDialog(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
