/*
 * Handler tied to a BindPhoneNumberFragment; it keeps the fragment reference but passes every
 * message straight to the base Handler.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Handler;
import android.os.Message;

class BindPhoneHandler extends Handler {

    final BindPhoneNumberFragment fragment;

    BindPhoneHandler(BindPhoneNumberFragment frag) {
        fragment = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
