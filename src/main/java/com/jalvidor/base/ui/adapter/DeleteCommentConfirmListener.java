/*
 * Handles the confirm button of the delete-comment dialog by asking StudyApiManager to delete that
 * comment.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;

class DeleteCommentConfirmListener implements OnDialogButtonListener {
    final AnswerCommentAdapter adapter;
    final LGCommentEn comment;

    DeleteCommentConfirmListener(AnswerCommentAdapter adapter, LGCommentEn comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, View view) {
        // The manager is fetched from the application runtime by a numeric key and cast to
        // StudyApiManager.
        StudyApiManager studyApiManager = (StudyApiManager) ElnApplication.getInstance().getAppRuntime().getManager(3);
        // qaId is read from the adapter at click time, so it reflects the latest setQaId call.
        studyApiManager.deleteComment(adapter.qaId, comment.answer_id, comment.comment_id, Long.valueOf(comment.comment_author_id));
    }
}
