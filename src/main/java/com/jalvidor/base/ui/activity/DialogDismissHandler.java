/*
 * Dismisses its dialog when a message whose what is 1999 arrives and the dialog is showing, then
 * drops the reference so later such messages do nothing.
 */
package com.jalvidor.base.ui.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler {
    private Dialog dialog;

    public DialogDismissHandler(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1999) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
        super.handleMessage(msg);
    }
}
