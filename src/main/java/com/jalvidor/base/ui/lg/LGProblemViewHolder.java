/*
 * Holds one question row's views, its owning adapter and the position bound last, which the row's
 * click handlers read.
 */
package com.jalvidor.base.ui.lg;

import android.widget.TextView;

import com.jalvidor.base.thirdpart.EllipsizingTextView;

class LGProblemViewHolder  {

    final LGProblemAdapter adapter;
    public int position;
    EllipsizingTextView questionText;
    TextView focusText;
    TextView answerText;

    LGProblemViewHolder(LGProblemAdapter adapter) {
        this.adapter = adapter;
    }

}
