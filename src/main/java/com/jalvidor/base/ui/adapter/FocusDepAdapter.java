/*
 * Lists departments with a follow button per row, or one full-height placeholder while showEmpty
 * is set. Each Department's state picks the row: 0 shows an add button, 2 a remove button, and any
 * other value hides the button behind a progress bar. Taps reach onClick, where state 0 sends a
 * follow request at once if fewer than 10 departments are counted, and state 2 opens a
 * confirmation whose listener classes use the package-visible confirmDialog and resetFocusButton.
 * updateDepartment writes results back into the list.
 */
package com.jalvidor.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.luye.R;

import java.util.LinkedList;
import java.util.List;

public class FocusDepAdapter extends BaseAdapter implements View.OnClickListener {
    private boolean showEmpty = true;
    /**
     * Package-visible so CancelFocusListener can dismiss it; showCancelConfirm keeps at most one
     * open.
     */
    MessageDialog confirmDialog = null;
    /**
     * Owned by the adapter; setDepartments copies elements into it rather than keeping the
     * caller's list.
     */
    List<Department> departments = new LinkedList<Department>();

    @Override
    public int getCount() {
        return showEmpty ? 1 : departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        return showEmpty ? getEmptyView(position, oldView, parent) : getDepartmentView(position,
                oldView, parent);
    }

    private boolean isEmptyView(View view) {
        return view != null && view instanceof RelativeLayout
                && ((RelativeLayout) view).getChildCount() == 1
                && view.findViewById(R.id.empty_no_data) != null;
    }

    private View getEmptyView(int position, View oldView, ViewGroup parent) {
        if (!isEmptyView(oldView)) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            oldView = mInflater.inflate(R.layout.empty_list_item, parent, false);
            TextView textEmpty = (TextView) oldView.findViewById(R.id.empty_no_data);
            textEmpty.setText(R.string.no_data);
            textEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
        }
        if (oldView.getLayoutParams() == null) {
            oldView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
        } else {
            ViewGroup.LayoutParams params = oldView.getLayoutParams();
            if (!(params instanceof AbsListView.LayoutParams)) {
                oldView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
            } else {
                AbsListView.LayoutParams listParams = (AbsListView.LayoutParams) params;
                listParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                listParams.height = parent.getHeight();
            }
        }

        return oldView;
    }

    private View getDepartmentView(int position, View oldView, ViewGroup parent) {
        // The row layout is inflated through the parent's context, which must be a BaseActivity
        // for the cast to succeed.
        if (oldView == null || isEmptyView(oldView)) {
            LayoutInflater inflater = ((BaseActivity) parent.getContext()).getLayoutInflater();
            oldView = inflater.inflate(R.layout.focused_dep_item, parent, false);
        }
        Department department = departments.get(position);

        ((TextView) oldView.findViewById(R.id.txtName)).setText(department.name);
        RelativeLayout relLayout = (RelativeLayout) oldView.findViewById(R.id.relLayout);
        // The adapter is the click listener; onClick recognizes this view by its relLayout id.
        relLayout.setOnClickListener(this);
        ImageView imgFocus = (ImageView) relLayout.findViewById(R.id.imgFocus);
        TextView txtFocus = (TextView) relLayout.findViewById(R.id.txtFocus);
        // The progress bar is a sibling of relLayout and is looked up through relLayout's parent.
        ProgressBar proBar = (ProgressBar) ((View) relLayout.getParent())
                .findViewById(R.id.progress_bar);// 关注按钮旁边的进度条

        // Both views' visibility is set on every bind, since a recycled row may carry another
        // department's state.
        switch (department.state) { // 根据关注状态确定按钮
            case 0: {
                imgFocus.setImageResource(R.drawable.focus_dep_add);
                txtFocus.setText(R.string.add_focus);
                txtFocus.setTextColor(parent.getContext().getResources()
                        .getColor(R.color.color_f));
                if (relLayout.getVisibility() != View.VISIBLE) {
                    relLayout.setVisibility(View.VISIBLE);
                }
                if (proBar.getVisibility() != View.INVISIBLE) {
                    proBar.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 2: {
                imgFocus.setImageResource(R.drawable.focus_dep_remove);
                txtFocus.setText(R.string.remove_focus);
                txtFocus.setTextColor(parent.getContext().getResources()
                        .getColor(R.color.color_b));
                if (relLayout.getVisibility() != View.VISIBLE) {
                    relLayout.setVisibility(View.VISIBLE);
                }
                if (proBar.getVisibility() != View.INVISIBLE) {
                    proBar.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Any state other than 0 or 2 is treated as a request in flight.
            default: {
                if (relLayout.getVisibility() != View.INVISIBLE) {
                    relLayout.setVisibility(View.INVISIBLE);
                }
                if (proBar.getVisibility() != View.VISIBLE) {
                    proBar.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // onClick reads the department back from this tag through relLayout's parent, so relLayout
        // must be a direct child of the row root.
        oldView.setTag(department);
        return oldView;
    }

    public void setDepartments(List<Department> departments) {
        this.departments.clear();
        // Null or empty input shows the placeholder; otherwise the elements are copied in.
        if (departments == null || departments.size() == 0) {
            this.showEmpty = true;
        } else {
            this.showEmpty = false;
            this.departments.addAll(departments);
        }
    }

    /**
     * Unlike setDepartments with an empty list, this leaves zero rows rather than the placeholder.
     */
    public void clear() {
        this.departments.clear();
        this.showEmpty = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relLayout: {
                ElnRuntime runtime = (ElnRuntime) BaseApplication.getInstance().getAppRuntime();
                MomentManager momentMgr = (MomentManager) runtime
                        .getManager(2);
                // relLayout's parent is the row root tagged in getDepartmentView.
                final Department department = (Department) ((View) view.getParent()).getTag();
                if (department.state == 2) { // 关注状态
                    showCancelConfirm(view, department);
                } else if (department.state == 0) {// 未关注状态
                    // The limit is checked on the manager's count: at 10 departments only a toast
                    // is shown and no request is sent.
                    if (momentMgr.getDepartmentCount() < 10) {
                        momentMgr.requestFollowDepartment(department, 2);
                        // Only the views change here and department.state stays 0, so a rebind
                        // before updateDepartment shows the add button again.
                        resetFocusButton(view); // 显示进度条
                    } else {
                        Toast.makeText(view.getContext(), R.string.hint_max_focus_departments, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
                break;
        }
    }

    /**
     * Hides the tapped button and shows the progress bar next to it, so the view's parent must
     * hold the progress_bar view. It is package-visible for ConfirmFocusListener.
     */
    final void resetFocusButton(View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
        ProgressBar proBar = (ProgressBar) ((View) view.getParent())
                .findViewById(R.id.progress_bar);// 关注按钮旁边的进度条
        if (proBar.getVisibility() != View.VISIBLE) {
            proBar.setVisibility(View.VISIBLE);
        }
    }

    private void showCancelConfirm(View view, Department department) {
        // An open dialog is closed before being replaced, so only one confirmation is on screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
        confirmDialog = MessageDialog.createTwoButtons(view.getContext(), null, view.getContext().getString(R.string.cancel_focus_confirm),
                view.getContext().getString(R.string.okay), new ConfirmFocusListener(this, department, view),
                view.getContext().getString(R.string.cancel), new CancelFocusListener(this));
        confirmDialog.show();
    }

    /**
     * Matches by id. For the first match the state is set only when updateStatus is true, stateUI
     * is reset to -1, and the method returns. With no match the department is appended; showEmpty
     * is not changed, so while the placeholder is on, the appended entry is not shown.
     */
    public void updateDepartment(boolean updateStatus, Department department, int departmentStatus) {
        for (Department department2 : departments) {
            if (department2.id == department.id) {
                if (updateStatus) {
                    department2.state = departmentStatus;// 更新状态
                }
                department2.stateUI = -1;
                return;
            }
        }

        departments.add(department);

    }
}
