/*
 * Renders a department tree in which each row also offers a follow or unfollow button, and serves
 * as the click listener for those buttons. Each row stores its TreeNode in its tag, so onClick can
 * recover the node from the button's parent. Following goes straight to MomentManager, within a
 * cap on the followed count. Unfollowing first asks for confirmation in a MessageDialog, whose
 * callbacks send the request. While a request runs, the button is swapped for a progress bar;
 * updateFocusState later writes the result and re-enables the row.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.entity.DepartmentItem;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.luye.R;

import java.util.LinkedList;

public class DepartmentTreeAdapter extends BaseTreeAdapter<DepartmentItem> implements View.OnClickListener {

    /**
     * Holds the latest confirmation dialog; FocusCancelCallback dismisses it through this field.
     */
    MessageDialog focusDialog = null;

    public DepartmentTreeAdapter(LinkedList<TreeNode<DepartmentItem>> visibleNodes, LinkedList<TreeNode<DepartmentItem>> allNodes) {
        super(visibleNodes, allNodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((BaseActivity) parent.getContext()).getLayoutInflater().inflate(R.layout.department_tree_item, parent, false);
        }

        TreeNode<DepartmentItem> treeNode = visibleNodes.get(position);
        // onClick reads this tag from the button's parent, so relLayout must stay a direct child
        // of the row's root view.
        convertView.setTag(treeNode);
        DepartmentItem dep = treeNode.getData();
        int level = treeNode.getLevel();

        // Views are looked up on every bind because no holder is kept. The arrow's left padding is
        // indentWidth * (level + 1), so a level-0 department is inset 20 pixels and a level-1
        // department 40.
        ImageView indicatorImageView = (ImageView) convertView.findViewById(R.id.imgTriangle);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.txtName);

        nameTextView.setText(treeNode.getName());

        // 匹配缩进
        indicatorImageView.setPadding(indentWidth * (level + 1), indicatorImageView.getPaddingTop(), indicatorImageView.getPaddingRight(), indicatorImageView.getPaddingBottom());

        // 设置 指示器 图标
        if (treeNode.hasChildren() && !treeNode.isExpanded()) {
            indicatorImageView.setImageResource(R.drawable.list_pack);
            indicatorImageView.setVisibility(View.VISIBLE);
        } else if (treeNode.hasChildren() && treeNode.isExpanded()) {
            indicatorImageView.setImageResource(R.drawable.list_expand);
            indicatorImageView.setVisibility(View.VISIBLE);
        } else if (!treeNode.hasChildren()) {
            indicatorImageView.setImageResource(R.drawable.list_pack);
            indicatorImageView.setVisibility(View.INVISIBLE);
        }

        RelativeLayout relLayout = (RelativeLayout) convertView.findViewById(R.id.relLayout);
        relLayout.setOnClickListener(this);
        ImageView focusIcon = (ImageView) relLayout.findViewById(R.id.imgFocus);
        TextView focusText = (TextView) relLayout.findViewById(R.id.txtFocus);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);

        int showFocus = View.INVISIBLE;
        int showProgress = View.INVISIBLE;

        // stateUI 1 or 3 shows only the progress bar. Otherwise state picks the button: 2 offers
        // removal, 0 offers following, and any other value shows the progress bar. Whichever of
        // the button and bar is not chosen stays hidden.
        if (dep.stateUI == 1 || dep.stateUI == 3) {
            showProgress = View.VISIBLE;
        } else if (dep.state == 2) {
            focusIcon.setImageResource(R.drawable.focus_dep_remove);
            focusText.setText(R.string.remove_focus);
            focusText.setTextColor(parent.getContext().getResources().getColor(R.color.color_b));
            showFocus = View.VISIBLE;
        } else if (dep.state == 0) {
            focusIcon.setImageResource(R.drawable.focus_dep_add);
            focusText.setText(R.string.add_focus);
            focusText.setTextColor(parent.getContext().getResources().getColor(R.color.color_f));
            showFocus = View.VISIBLE;
        } else {
            showProgress = View.VISIBLE;
        }

        // Visibility is written only when it differs from the current value.
        if (relLayout.getVisibility() != showFocus) {
            relLayout.setVisibility(showFocus);
        }

        if (progressBar.getVisibility() != showProgress) {
            progressBar.setVisibility(showProgress);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relLayout: {
                TreeNode<DepartmentItem> treeNode = (TreeNode<DepartmentItem>) ((View) v.getParent()).getTag();
                DepartmentItem dep = treeNode.getData();
                // Clicks are ignored unless stateUI is -1, the value that updateFocusState
                // restores.
                if (dep.stateUI != -1) {
                    return;
                }

                MomentManager momentManager = (MomentManager) ((ElnRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(2);
                if (dep.state == 2) {
                    confirmUnfocus(v, dep);
                } else if (dep.state == 0) {
                    // Following is allowed while fewer than 10 departments are followed: at 9 the
                    // request goes out, and at 10 a toast reports the limit instead.
                    if (momentManager.getDepartmentCount() < 10) {
                        momentManager.requestFollowDepartment(dep, 2);
                        showProgress(v);
                    } else {
                        Toast.makeText(v.getContext(), R.string.hint_max_focus_departments, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * Hides the clicked button and shows the progress bar found through the button's parent, so it
     * relies on the same row structure as onClick. Each write is skipped if the view is already in
     * that state.
     */
    void showProgress(View v) {
        if (v.getVisibility() != View.INVISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }

        View layout = (View) v.getParent();
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any dialog still showing is dismissed first, so only one confirmation is open at a time. The
     * confirm callback captures the item and the clicked view so it can send the unfollow request
     * and show progress; the cancel callback only dismisses the dialog.
     */
    private void confirmUnfocus(View v, DepartmentItem dep) {
        if (focusDialog != null && focusDialog.isShowing()) {
            focusDialog.dismiss();
        }
        focusDialog = null;
        focusDialog = MessageDialog.showCancelable(v.getContext(), null, v.getContext().getString(R.string.cancel_focus_confirm),
                v.getContext().getString(R.string.okay), new FocusConfirmCallback(this, dep, v),
                v.getContext().getString(R.string.cancel), new FocusCancelCallback(this));
        focusDialog.show();
    }

    /**
     * 更新可见节点中对应部门的关注状态
     */
    public void updateFocusState(boolean saveState, Department department, int finalAck) {
        // Only the first visible node with the department's id is updated; entries inside
        // collapsed parts of the tree are not searched. finalAck is written to state only when
        // saveState is true, but stateUI is reset to -1 either way, so the row accepts clicks
        // again. The list is not refreshed here, so the caller must call notifyDataSetChanged.
        for (TreeNode<DepartmentItem> node : visibleNodes) {
            DepartmentItem tn = node.getData();
            if (tn.id != department.id) {
                continue;
            } else {
                if (saveState) {
                    tn.state = finalAck;
                }

                tn.stateUI = -1;
                break;
            }
        }
    }
}
