/*
 * Caches the checkbox, thumbnail, type badge, name and time views of one course history row.
 */
package com.jalvidor.base.ui.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class CourseHistoryViewHolder {

    final CourseHistoryActivity activity;

    CourseHistoryViewHolder(CourseHistoryActivity activity) {
        this.activity = activity;
    }

    CheckBox checkBox;
    SimpleDraweeView avatarView;
    TextView typeIconView;
    TextView nameView;
    TextView timeView;
}
