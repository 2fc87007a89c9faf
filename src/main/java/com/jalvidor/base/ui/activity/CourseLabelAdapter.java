/*
 * Renders a list of CourseClassificationEn entries as label rows, one row per entry, using the
 * course_label_list_item layout.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.luye.R;

import java.util.List;

class CourseLabelAdapter extends BaseViewHolderAdapter<CourseClassificationEn> {

    @Override
    protected int getLayoutId() {
        return R.layout.course_label_list_item;
    }

    public CourseLabelAdapter(List<CourseClassificationEn> data) {
        super(data);
    }

    @Override
    protected void bindView(ViewHolder vh, CourseClassificationEn en, int position) {
        // Only the entry's name reaches the label; the id is never displayed.
        TextView textView = vh.getTextView(R.id.opencourse_label);
        textView.setText(en.name);
    }

}
