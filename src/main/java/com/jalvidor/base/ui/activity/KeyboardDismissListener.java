/*
 * Closes the soft keyboard when Enter is pressed down in the feedback field and consumes that key
 * event, so the field does not receive it; Enter release and other keys pass through.
 */
package com.jalvidor.base.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class KeyboardDismissListener implements View.OnKeyListener {
    final FeedbackActivity activity;

    KeyboardDismissListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            BaseActivity.closeInputMethod(activity);
            return true;
        }
        return false;
    }
}
