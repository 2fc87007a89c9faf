/*
 * Handles a tap on a highlighted topic span in an answer by opening the topic screen for that
 * span's text, passing the fixed "qa" argument.
 */
package com.jalvidor.base.ui.fragment;

import android.widget.TextView;

import com.jalvidor.base.common.util.SpanClickListener;
import com.jalvidor.base.ui.activity.QaTopicActivity;

class AnswerTopicCallback implements SpanClickListener {
    final TaAnswerAdapter adapter;
    final TextView textView;
    
    AnswerTopicCallback(final TaAnswerAdapter adapter, final TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }
    
    /**
     * The Context comes from the row's name TextView that TaAnswerAdapter handed in when binding.
     */
    @Override
    public void onSpanClick(final String s) {
        QaTopicActivity.start(this.textView.getContext(), s, "qa");
    }
}
