package com.jalvidor.base.ui.lg.ui;

import android.view.View;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.lib.base.BaseApplication;

/**
 * Confirm handler. isOwner and problem are read at click time, so the latest bind decides whether
 * the question is deleted or reported.
 */
class DeleteOrReportConfirmListener implements OnDialogButtonListener {
    final QaDetailHeadWidget this$0;

    DeleteOrReportConfirmListener(QaDetailHeadWidget qaDetailHeadWidget) {
        this.this$0 = qaDetailHeadWidget;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, View view) {
        StudyApiManager studyApiManager = (StudyApiManager) ((ElnRuntime) BaseApplication.getInstance()
                .getAppRuntime()).getManager(3);
        long id = this.this$0.problem.getId();
        if (this.this$0.isOwner) {
            studyApiManager.deleteQuestion(id);
        } else {
            studyApiManager.reportQuestion(id);
        }
    }
}
