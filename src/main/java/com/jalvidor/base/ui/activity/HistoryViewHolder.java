package com.jalvidor.base.ui.activity;

import android.widget.TextView;

/**
 *
 * ViewHolder
 */
class HistoryViewHolder {
    /**
     * 搜索内容
     */
    TextView contentText;

}
