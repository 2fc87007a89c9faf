/*
 * Expands an ExpandableLinearLayout when run; TrainingNodeAdapter posts it to the layout so the
 * expansion runs from the UI thread's message queue after binding returns.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.lib.ui.widget.ExpandableLinearLayout;

class ExpandRunnable implements Runnable {
    final TrainingNodeAdapter adapter;
    final ExpandableLinearLayout layout;
    
    ExpandRunnable(final TrainingNodeAdapter adapter, final ExpandableLinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }
    
    @Override
    public void run() {
        this.layout.expand();
    }
}
