/*
 * Holds the text view of one course search history row for reuse.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

/**
 * 课程搜索历史数据holder
 */
class SearchCourseHistoryViewHolder {
    TextView contentText;
}
