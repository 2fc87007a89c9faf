/*
 * Adds seat and live-status fields to the shared live row through the bindExtra hook.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.luye.R;

import java.util.List;

/**
 * 主页--公开课直播
 */
public class OpenLiveAdapter extends LiveListAdapter {

    public OpenLiveAdapter(Context context, List<LiveEn> liveEns) {
        super(context, liveEns);
    }

    @Override
    public void bindExtra(ViewHolder holder, LiveEn model, int position) {
        TextView tvRestNum = holder.getTextView(R.id.tv_rest_num);
        // Seats show only for open sessions. For example, restCount 3 uses the plural form for 3,
        // while 0 or less shows the no-seat text.
        if ("open".equals(model.getType())) {
            tvRestNum.setVisibility(View.VISIBLE);
            int restCount = model.getRest_count();
            if (restCount > 0) {
                String numStr = tvRestNum.getResources().getQuantityString(R.plurals.rest_count, restCount, restCount);
                tvRestNum.setText(numStr);
            } else {
                tvRestNum.setText(R.string.live_not_seat);
            }
        } else {
            tvRestNum.setVisibility(View.GONE);
        }
        View onLive = holder.getTextView(R.id.tv_label_live);
        View notLive = holder.getTextView(R.id.tv_label_live_time);
        TextView tvLiveTime = holder.getTextView(R.id.tv_live_time);
        // Any status other than on_live shows the time label and time text instead of the live
        // label.
        if ("on_live".equals(model.getStatus())) {
            onLive.setVisibility(View.VISIBLE);
            notLive.setVisibility(View.GONE);
            tvLiveTime.setVisibility(View.GONE);
        } else {
            onLive.setVisibility(View.GONE);
            notLive.setVisibility(View.VISIBLE);
            tvLiveTime.setVisibility(View.VISIBLE);
            // getTimeStr is told whether this adapter is a PagedListAdapter.
            tvLiveTime.setText(model.getTimeStr(this instanceof PagedListAdapter));
        }
    }
}
