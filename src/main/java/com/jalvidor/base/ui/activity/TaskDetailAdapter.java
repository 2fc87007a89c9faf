/*
 * Binds each task of a task detail to a row: name, finished count with a plural label, thumbnail,
 * type icon and status mark. The type icon is hidden for course tasks and shown for exam and
 * solution tasks. The status mark shows a lock for locked tasks; otherwise it shows a passed or
 * failed badge from pass_state, and it is hidden when neither applies. Visibility is reset to
 * VISIBLE before each decision because a recycled row may still be GONE from the previous task.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class TaskDetailAdapter extends BaseViewHolderAdapter<TaskDetailEn.TaskItem> {

    final TaskDetailActivity taskActivity;
    @Override
    protected int getLayoutId() {
        return R.layout.item_my_task_detail_adapter;
    }

    public TaskDetailAdapter(TaskDetailActivity taskDetailActivity, List<TaskDetailEn.TaskItem> data) {
        super(data);
        this.taskActivity=taskDetailActivity;
    }

    @Override
    protected void bindView(ViewHolder vh, TaskDetailEn.TaskItem entity, int position) {


        vh.getTextView(R.id.task_name).setText(entity.task_name);
        int completed = entity.finish_count;
        // The count is prefixed to the plural string chosen by that count; for example, 3 gives
        // "3" followed by the plural form for 3.
        vh.getTextView(R.id.finished_count).setText(completed + taskActivity.getResources().getQuantityString(R.plurals.some_people_finish, completed));
        SimpleDraweeView imgView = (SimpleDraweeView) vh.findView(R.id.task_img);
        imgView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(entity.task_img_url)));

        ImageView typeView = vh.getImageView(R.id.task_item_type);
        // Resetting to VISIBLE undoes a GONE left by a course task previously shown in this row.
        typeView.setVisibility(View.VISIBLE);
        String tasktype = entity.task_type;
        // A switch on a String throws NullPointerException if task_type is null.
        switch (tasktype) {
            case TaskDetailEn.TaskItem.TYPE_COURSE:
                typeView.setVisibility(View.GONE);
                break;
            case TaskDetailEn.TaskItem.TYPE_EXAM:
                typeView.setImageResource(R.drawable.icon_type_exam);
                break;
            case TaskDetailEn.TaskItem.TYPE_SOLUTION:
                typeView.setImageResource(R.drawable.icon_type_series);
                break;
            default:
                break;
        }

        // The status view is made visible again before the checks below, for the same recycling
        // reason as the type icon.
        vh.getImageView(R.id.iv_task_status).setVisibility(View.VISIBLE);

        // The lock takes priority over pass_state; all marks are set as the background, not the
        // image.
        if (entity.is_lock) {
            vh.getImageView(R.id.iv_task_status).setBackgroundResource(R.drawable.icon_lock);
        } else {
            // Calling equals on the constants lets a null pass_state fall through to hiding the
            // mark.
            if (TaskDetailEn.TaskItem.TYPE_PASS_PASSED.equals(entity.pass_state)) {
                vh.getImageView(R.id.iv_task_status).setBackgroundResource(R.drawable.course_exam_finish);
            } else {
                if (TaskDetailEn.TaskItem.TYPE_PASS_FAILED.equals(entity.pass_state)) {
                    vh.getImageView(R.id.iv_task_status).setBackgroundResource(R.drawable.course_exam_fail);
                } else {
                    vh.getImageView(R.id.iv_task_status).setVisibility(View.GONE);
                }
            }
        }
    }

}
