/*
 * Handles the confirm button of the dialog built by DepartmentTreeAdapter.confirmUnfocus. It keeps
 * the department item and the clicked button from the moment the dialog opened. It sends the
 * unfollow request for that item through MomentManager with the value 0, then has the adapter swap
 * that button for its row's progress bar.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.view.View;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.DepartmentItem;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.lib.base.BaseApplication;

class FocusConfirmCallback implements OnDialogButtonListener {
    final DepartmentTreeAdapter outer;
    final DepartmentItem department;
    final View view;

    FocusConfirmCallback(DepartmentTreeAdapter outer, DepartmentItem department, View view) {
        this.outer = outer;
        this.department = department;
        this.view = view;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, View v) {
        MomentManager momentManager = (MomentManager) ((ElnRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(2);
        momentManager.requestFollowDepartment(department, 0);
        outer.showProgress(view);
    }
}
