/*
 * Handles the cancel button of the unfollow confirmation. It dismisses the adapter's current
 * focusDialog rather than the dialog passed in, and sends no request.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.view.View;

import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;

class FocusCancelCallback implements OnDialogButtonListener {
    final DepartmentTreeAdapter outer;

    FocusCancelCallback(DepartmentTreeAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, View v) {
        outer.focusDialog.dismiss();
    }
}
