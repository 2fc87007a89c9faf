/*
 * Lists the activity's course history and supports a selection edit mode. getView reads live state
 * from CourseHistoryActivity: editMode shows the checkboxes and selectedMap gives each row's
 * checked state. Tapping a checkbox updates selectedMap and selectedCount and rewrites the
 * select-all and delete button labels. Each row also shows a thumbnail, a type badge chosen from
 * task_type, the name and the view time.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

class CourseHistoryAdapter extends BaseAdapter {

    final CourseHistoryActivity activity;

    CourseHistoryAdapter(CourseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read from the activity's list on each call, so changes to historyList
        // appear once the adapter is notified.
        return activity.historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CourseHistoryViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.course_history_item, null);

            holder = new CourseHistoryViewHolder(activity);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.course_image);
            holder.typeIconView = (TextView) convertView.findViewById(R.id.course_type_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.course_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_label);

            // The holder is stored as the tag so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (CourseHistoryViewHolder) convertView.getTag();
        }

        final CourseHistoryEn entity = (CourseHistoryEn) getItem(position);
        holder.checkBox.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
        // Selection is keyed by row position; a position missing from selectedMap reads as
        // unchecked.
        holder.checkBox.setChecked(activity.selectedMap.get(position, false));
        final CheckBox checkBox = holder.checkBox;
        if (activity.editMode) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler sees the box's state after the toggle. Checked means just
                    // selected, so the count goes up and the position is stored; unchecked lowers
                    // the count and removes the key.
                    if (checkBox.isChecked()) {
                        activity.selectedCount++;
                        activity.selectedMap.put(position, true);
                    } else {
                        activity.selectedCount--;
                        activity.selectedMap.remove(position);
                    }
                    // When every row is selected, for example 5 of 5, the toggle button offers
                    // un-select all; otherwise it offers select all.
                    if (activity.selectedCount == activity.historyList.size()) {
                        activity.selectAllButton.setText(activity.getString(R.string.un_select_all));
                    } else {
                        activity.selectAllButton.setText(activity.getString(R.string.select_all));
                    }
                    // The delete label is rebuilt from deleteFormat, with the current
                    // selectedCount as its argument.
                    activity.deleteButton.setText(String.format(activity.deleteFormat, activity.selectedCount));
                }
            });
        }

        // The thumbnail URL is converted to its thumbnail form before loading.
        holder.avatarView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(entity.thumbnail_url)));

        // A null task_type throws NullPointerException in a String switch; any other value clears
        // the badge.
        switch (entity.task_type) {
            case "course":
                holder.typeIconView.setBackgroundResource(R.drawable.icon_course_bg);
                holder.typeIconView.setText(R.string.course);
                break;
            case "exam":
                holder.typeIconView.setBackgroundResource(R.drawable.icon_exam_bg);
                holder.typeIconView.setText(R.string.exam);
                break;
            case "trainingClass":
                holder.typeIconView.setBackgroundResource(R.drawable.icon_training_bg);
                holder.typeIconView.setText(R.string.training);
                break;
            case "solution":
                holder.typeIconView.setBackgroundResource(R.drawable.icon_solution_bg);
                holder.typeIconView.setText(R.string.solution);
                break;
            default:
                holder.typeIconView.setBackgroundResource(0);
                holder.typeIconView.setText(null);
                break;
        }
        holder.nameView.setText(entity.name);
        holder.timeView.setText(entity.view_time);

        return convertView;
    }
}
