package com.jalvidor.base.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the search bar only while the field holds text.
 */
class SearchTextWatcher implements TextWatcher {
    final QuestionSearchBaseActivity activity;

    SearchTextWatcher(QuestionSearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.cleanIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
