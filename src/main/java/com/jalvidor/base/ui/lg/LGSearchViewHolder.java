/*
 * Holds one search row's views and the item bound last, which the row's click listener reads to
 * open the question.
 */
package com.jalvidor.base.ui.lg;

import android.widget.TextView;

import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;

class LGSearchViewHolder {
    final LGSearchAdapter adapter;

    ModuleLGProblemAndAnswerByTimeEn item;
    TextView askName;
    TextView postContent;
    TextView problemContent;

    LGSearchViewHolder(LGSearchAdapter topicAdapter) {
        this.adapter = topicAdapter;
    }

}
