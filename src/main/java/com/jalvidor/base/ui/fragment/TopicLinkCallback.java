/*
 * Opens the topic screen for a tapped topic span in a comment post, passing the span text and the
 * fixed "qa" argument, and starting it from the app runtime's top activity since the callback
 * holds no view.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.SpanClickListener;
import com.jalvidor.base.ui.activity.QaTopicActivity;

class TopicLinkCallback implements SpanClickListener {
    final QaAnswerPostAdapter adapter;
    
    TopicLinkCallback(final QaAnswerPostAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onSpanClick(final String s) {
        QaTopicActivity.start(((ElnRuntime)ElnApplication.getInstance().getAppRuntime()).getTopActivity(), s, "qa");
    }
}
