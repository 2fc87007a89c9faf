/*
 * Adds history-specific fields to the shared live list rows. It shows the has_no_watch string when
 * isHas_study is false and leaves that field empty otherwise. It also shows the live's time from
 * getTimeStr(false).
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;

import com.jalvidor.base.ui.adapter.LiveListAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.luye.R;

import java.util.List;

class LiveHistoryAdapter extends LiveListAdapter {

    final LiveHistoryActivity activity;

    public LiveHistoryAdapter(LiveHistoryActivity activity, Context context, List items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public void bindExtra(ViewHolder holder, LiveEn liveEn, int position) {
        String restText = liveEn.isHas_study() ? "" : activity.getString(R.string.has_no_watch);
        holder.getTextView(R.id.tv_rest_num).setText(restText);
        holder.getTextView(R.id.tv_live_time).setText(liveEn.getTimeStr(false));
    }
}
