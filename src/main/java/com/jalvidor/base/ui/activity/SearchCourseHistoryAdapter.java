/*
 * Backs the course search screen's keyword history list, reading the activity's historyList on
 * every call. getHistoryItem turns a missing list or an out-of-range position into null, and
 * getView only writes text for rows whose item exists.
 */
package com.jalvidor.base.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.common.entity.KeywordFilter;
import com.jalvidor.luye.R;

/**
 * 课程搜索历史数据源适配器
 */
class SearchCourseHistoryAdapter extends BaseAdapter {

    final SearchCourseActivity searchCourseActivity;
    
    SearchCourseHistoryAdapter(SearchCourseActivity searchCourseActivity) {
        super();
        this.searchCourseActivity = searchCourseActivity;
    }

    @Override
    public int getCount() {
        return searchCourseActivity.historyList == null ? 0 : searchCourseActivity.historyList.size();
    }

    public KeywordFilter getHistoryItem(int position) {
        // Returns null when the list is null or position is at or past its size; for example,
        // position 3 on a list of 3 gives null.
        if (searchCourseActivity.historyList == null ||
                (searchCourseActivity.historyList != null && searchCourseActivity.historyList.size() < position + 1)) {
            return null;
        }
        return searchCourseActivity.historyList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchCourseHistoryViewHolder viewHolder;
        // New rows inflate the shared history item layout and cache its text view in a holder;
        // recycled rows take the holder from their tag.
        if (convertView == null) {
            viewHolder = new SearchCourseHistoryViewHolder();
            convertView = LayoutInflater.from(searchCourseActivity).inflate(R.layout.sc_history_list_item, null);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.history_content_text);
        } else {
            viewHolder = (SearchCourseHistoryViewHolder) convertView.getTag();
        }
        KeywordFilter item = getHistoryItem(position);
        // Text and tag are set only when a real item exists for this position.
        if (item != null) {
            viewHolder.contentText.setText(item.keyword);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }
}
