/*
 * Opens the question detail screen for a tapped answer row in the list built by TaAnswerAdapter,
 * which stores each row's LGAnswerEn as a view tag keyed by the view's own id.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;

import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

class AnswerClickListener implements View.OnClickListener {
    final TaAnswerAdapter adapter;
    final TaReplyQuestionFragment fragment;
    
    AnswerClickListener(final TaAnswerAdapter adapter, final TaReplyQuestionFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }
    
    /**
     * The tag key must be the clicked view's id, matching TaAnswerAdapter.bindClickListener; an
     * untagged view does nothing. Only the question id and content are copied into a fresh
     * LGProblemEn for QaDetailActivity.
     */
    public void onClick(final View view) {
        final LGAnswerEn lgAnswerEn = (LGAnswerEn)view.getTag(view.getId());
        if (lgAnswerEn != null) {
            final LGProblemEn details = new LGProblemEn();
            details.setId(lgAnswerEn.getQuestion_id());
            details.setContent(lgAnswerEn.getQuestion_content());
            QaDetailActivity.start(this.adapter.fragment.getActivity(), details);
        }
    }
}
