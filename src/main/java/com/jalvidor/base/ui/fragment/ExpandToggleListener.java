/*
 * Toggles an ExpandableLinearLayout on each click, reading the layout's own isExpand state, so no
 * open or closed flag is kept in this listener.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;

import com.jalvidor.lib.ui.widget.ExpandableLinearLayout;

class ExpandToggleListener implements View.OnClickListener {
    final TrainingNodeAdapter adapter;
    final ExpandableLinearLayout layout;

    ExpandToggleListener(final TrainingNodeAdapter adapter, final ExpandableLinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(final View view) {
        if (this.layout.isExpand()) {
            this.layout.collapse();
        }
        else {
            this.layout.expand();
        }
    }
}
