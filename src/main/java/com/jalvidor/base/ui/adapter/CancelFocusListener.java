/*
 * Cancel button of the unfollow confirmation: it closes the owning adapter's confirmDialog and
 * leaves the department's follow state and row unchanged.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;

class CancelFocusListener implements OnDialogButtonListener {
    final FocusDepAdapter owner;

    CancelFocusListener(FocusDepAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, View button) {
        owner.confirmDialog.dismiss();
    }
}
