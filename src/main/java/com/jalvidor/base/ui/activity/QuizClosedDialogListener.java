/*
 * Button listener for the closed-quiz message that ExternalAppsObserver shows. A click finishes
 * the QuizAuthorizeActivity that the observer holds.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;

import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;

class QuizClosedDialogListener implements OnDialogButtonListener {
    final ExternalAppsObserver listener;

    QuizClosedDialogListener(ExternalAppsObserver listener) {
        this.listener = listener;
    }

        @Override
        public void onButtonClick(MessageDialog messageDialog, View view) {
            listener.activity.finish();
        }
}
