/*
 * Confirms the delete-or-report dialog. It takes the StudyApiManager stored under key 3 in the app
 * runtime and acts on the widget's bound problem id.
 */
package com.jalvidor.base.ui.lg.ui;

import android.view.View;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.lib.base.BaseApplication;

class DeleteOrReportConfirmListener implements OnDialogButtonListener {
    final QaDetailHeadWidget widget;

    DeleteOrReportConfirmListener(QaDetailHeadWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, View view) {
        StudyApiManager studyApiManager = (StudyApiManager) ((ElnRuntime) BaseApplication.getInstance()
                .getAppRuntime()).getManager(3);
        long id = widget.problem.getId();
        // The owner flag is set in bindProblem: owners delete their question, and everyone else
        // reports it.
        if (widget.isOwner) {
            studyApiManager.deleteQuestion(id);
        } else {
            studyApiManager.reportQuestion(id);
        }
    }
}
