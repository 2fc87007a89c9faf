/*
 * Closes the soft keyboard when the feedback field's IME action is Send or Done and returns true
 * to mark the action handled; other actions return false so default handling applies.
 */
package com.jalvidor.base.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {
    final FeedbackActivity activity;

    ImeActionListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            BaseActivity.closeInputMethod(activity);
            return true;
        }
        return false;
    }
}
