package com.jalvidor.base.ui.lg.ui;

import android.view.View;

import com.jalvidor.base.thirdpart.quickaction.QuickAction;

/**
 * Click handler for the popup's only item. It dismisses the popup, then opens the confirm
 * dialog.
 */
class DeleteOrReportItemClickListener implements View.OnClickListener {
    final QaDetailHeadWidget widget;
    final QuickAction quickAction;

    DeleteOrReportItemClickListener(QaDetailHeadWidget widget, QuickAction quickAction) {
        this.widget = widget;
        this.quickAction = quickAction;
    }

    @Override
    public void onClick(View v) {
        quickAction.dismiss();
        widget.showDeleteOrReportDialog();
    }
}
