/*
 * Receives the feedback-submit reply for FeedbackActivity. The progress view is always dismissed.
 * Only a success whose type still matches the checked radio button clears the text, resets the
 * type and shows the success dialog.
 */
package com.jalvidor.base.ui.activity;

import android.widget.EditText;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.luye.R;

class FeedbackSubmitObserver extends ApiResponseObserver {
    final FeedbackActivity activity;

    FeedbackSubmitObserver(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedbackAdded(boolean isSuccess, String type) {
        activity.dismissProgress();
        String currentSelectedType = activity.getSelectedType();
        // If the user changed the type while the request ran, or the request failed, the form is
        // left as it is.
        if (isSuccess && type.equals(currentSelectedType)) {
            EditText detailsInput = (EditText) activity.findViewById(R.id.details_edittext);
            detailsInput.setText(""); // Clear details input

            activity.radioButtons.get(0).setChecked(true); // Rest select type to course
            activity.showResultDialog(true);
        }
    }
}
