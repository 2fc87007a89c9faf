package com.jalvidor.base.ui.lg.ui;

import android.view.View;

import com.jalvidor.base.thirdpart.quickaction.QuickAction;

/**
 * Click handler for the popup's only item. It dismisses the popup, then opens the confirm
 * dialog.
 */
class DeleteOrReportItemClickListener implements View.OnClickListener {
    final QaDetailHeadWidget this$0;
    final QuickAction val$mQuickAction;

    DeleteOrReportItemClickListener(QaDetailHeadWidget qaDetailHeadWidget, QuickAction quickAction) {
        this.this$0 = qaDetailHeadWidget;
        this.val$mQuickAction = quickAction;
    }

    @Override
    public void onClick(View v) {
        this.val$mQuickAction.dismiss();
        this.this$0.showDeleteOrReportDialog();
    }
}
