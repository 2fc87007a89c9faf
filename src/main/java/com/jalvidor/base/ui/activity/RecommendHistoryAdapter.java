/*
 * Shows the search activity's history keywords as list rows; tapping a row puts its keyword into
 * the activity's search field and runs a search. Count, items and clicks all read the activity's
 * historyList at the moment of the call rather than a copy.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.ui.entity.SearchHistoryEn;
import com.jalvidor.luye.R;

public class RecommendHistoryAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // A null history list counts as empty.
        return searchActivity.historyList == null ? 0 : searchActivity.historyList.size();
    }

    public SearchHistoryEn getHistoryItem(int position) {
        return searchActivity.historyList.get(position);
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
        HistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HistoryViewHolder();
            convertView = searchActivity.inflater.inflate(R.layout.sc_history_list_item, null);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.history_content_text);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }
        viewHolder.contentText.setText(getHistoryItem(position).keyWord);
        convertView.setTag(viewHolder);
        // A fresh listener is attached on every bind, replacing the one from the row's previous
        // position, so a recycled row searches for the keyword it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is looked up by position when the row is tapped, so it reflects
                // whatever historyList holds at that index at that time.
                searchActivity.keyWord = getHistoryItem(position).keyWord;
                searchActivity.searchEditText.setText(searchActivity.keyWord);
                searchActivity.search(true);
            }

        });
        return convertView;
    }

    final RecommendSearchActivity searchActivity;

    public RecommendHistoryAdapter(RecommendSearchActivity recommendSearchActivity) {
        searchActivity = recommendSearchActivity;
    }

}
