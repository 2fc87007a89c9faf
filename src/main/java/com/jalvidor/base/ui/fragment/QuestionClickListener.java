package com.jalvidor.base.ui.fragment;

import android.view.View;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.lg.entity.LGCommentEn2;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;

class QuestionClickListener implements View.OnClickListener {
    final QaAnswerPostAdapter adapter;
    
    QuestionClickListener(final QaAnswerPostAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(final View view) {
        // Reads the comment under R.id.layout_root, the key QaAnswerPostAdapter binds. A view
        // without that tag does nothing.
        final LGCommentEn2 lgCommentEn2 = (LGCommentEn2)view.getTag(R.id.layout_root);
        if (lgCommentEn2 != null) {
            // Only the question id is filled in, and the screen is started from the runtime's top
            // activity.
            final LGProblemEn details = new LGProblemEn();
            details.setId(lgCommentEn2.getQuestion_id());
            QaDetailActivity.start(((ElnRuntime)ElnApplication.getInstance().getAppRuntime()).getTopActivity(), details);
        }
    }
}
