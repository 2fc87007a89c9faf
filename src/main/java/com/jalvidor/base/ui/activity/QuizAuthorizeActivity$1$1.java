package com.jalvidor.base.ui.activity;

import android.view.View;

import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;

class QuizAuthorizeActivity$1$1 implements OnDialogButtonListener {
    final QuizAuthorizeActivity$1 listener;

    QuizAuthorizeActivity$1$1(QuizAuthorizeActivity$1 listener) {
        this.listener = listener;
    }

        @Override
        public void onButtonClick(MessageDialog messageDialog, View view) {
            listener.activity.finish();
        }
}
