/*
 * Caches the views of one question search-result row so SearchProblemResultAdapter looks them up
 * once per inflated row and reuses them when the row is recycled.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;
import android.widget.TextView;

class ProblemViewHolder {
    TextView answerNumView;
    TextView browseNumView;
    View itemLayout;
    final SearchProblemResultAdapter adapter;
    TextView titleView;
    View topView;

    ProblemViewHolder(final SearchProblemResultAdapter searchProblemResultAdapter) {
        this.adapter = searchProblemResultAdapter;
    }
}
