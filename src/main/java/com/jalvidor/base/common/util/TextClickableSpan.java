package com.jalvidor.base.common.util;

import android.view.View;

public class TextClickableSpan extends ColoredClickableSpan {

    SpanClickListener listener;

    private String text;

    public TextClickableSpan(String text, SpanClickListener listener) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener a click does nothing.
        if (listener != null) {
            listener.onSpanClick(text);
            // Cancels the widget's pending click for this tap only, so its own click listener
            // stays in place for later taps.
            widget.cancelPendingInputEvents();
        }
    }
}
