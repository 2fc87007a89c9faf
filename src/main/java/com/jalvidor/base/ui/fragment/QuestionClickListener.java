/*
 * Opens the question detail screen for a tapped comment-post row, starting it from the app
 * runtime's top activity rather than from the row's own Context.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.lg.entity.LGAccountCommentEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;

class QuestionClickListener implements View.OnClickListener {
    final QaAnswerPostAdapter adapter;
    
    QuestionClickListener(final QaAnswerPostAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(final View view) {
        // Reads the R.id.layout_root tag set by QaAnswerPostAdapter.bindClickListener; only the
        // question id is copied into the new LGProblemEn, so its content stays unset.
        final LGAccountCommentEn comment = (LGAccountCommentEn)view.getTag(R.id.layout_root);
        if (comment != null) {
            final LGProblemEn details = new LGProblemEn();
            details.setId(comment.getQuestion_id());
            QaDetailActivity.start(((ElnRuntime)ElnApplication.getInstance().getAppRuntime()).getTopActivity(), details);
        }
    }
}
