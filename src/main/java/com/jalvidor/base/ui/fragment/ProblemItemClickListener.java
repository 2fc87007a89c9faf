/*
 * Opens the question detail screen for a tapped search-result question, first recording a Umeng
 * analytics event under a fixed event id.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;

import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.umeng.analytics.MobclickAgent;

class ProblemItemClickListener implements View.OnClickListener {
    final SearchProblemResultAdapter adapter;
    
    ProblemItemClickListener(final SearchProblemResultAdapter searchProblemResultAdapter) {
        this.adapter = searchProblemResultAdapter;
    }
    
    public void onClick(final View view) {
        // SearchProblemResultAdapter sets the row's LGProblemEn as the item layout's tag on each
        // bind; a missing or other tag makes the tap a no-op.
        final Object tag = view.getTag();
        if (tag != null && tag instanceof LGProblemEn) {
            final LGProblemEn details = (LGProblemEn)tag;
            MobclickAgent.onEvent(this.adapter.activity, "50036");
            QaDetailActivity.start(this.adapter.activity, details);
        }
    }
}
