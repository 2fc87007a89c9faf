/*
 * Confirm button of the unfollow dialog: it gets manager 2 from the app runtime as a MomentManager
 * and asks it to set the department to state 0. It then has the adapter hide the tapped button and
 * show its progress bar.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.lib.base.BaseApplication;

class ConfirmFocusListener implements OnDialogButtonListener {
    final FocusDepAdapter            owner;
    final Department                 department;
    /**
     * The tapped button area; resetFocusButton finds the progress bar through its parent.
     */
    final View                       view;

    ConfirmFocusListener(FocusDepAdapter owner, Department department, View view) {
        this.owner = owner;
        this.department = department;
        this.view = view;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, View button) {
        ElnRuntime runtime = (ElnRuntime) BaseApplication.getInstance().getAppRuntime();
        MomentManager momentMgr = (MomentManager) runtime.getManager(2);
        momentMgr.requestFollowDepartment(department, 0);// 取消关注
        owner.resetFocusButton(view);
    }
}
