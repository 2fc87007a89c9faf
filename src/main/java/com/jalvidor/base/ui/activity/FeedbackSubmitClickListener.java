/*
 * Passes the submit button's click to FeedbackActivity.submit, which checks the text and sends it.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
