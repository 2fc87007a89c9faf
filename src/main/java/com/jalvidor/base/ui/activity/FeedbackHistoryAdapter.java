/*
 * Binds feedback-history entries into list rows: content and time go straight into their text
 * views, while the status badge's text, color and background are chosen from the entry's state.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.luye.R;

import java.util.List;

class FeedbackHistoryAdapter extends BaseViewHolderAdapter<FeedbackHistoryActivity.FeedbackEn> {

    public FeedbackHistoryAdapter(List<FeedbackHistoryActivity.FeedbackEn> feedbacks) {
        super(feedbacks);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_feedback_history_item;
    }

    @Override
    protected void bindView(ViewHolder holder, FeedbackHistoryActivity.FeedbackEn item, int position) {
        holder.getTextView(R.id.content).setText(item.user_feedback_content);
        holder.getTextView(R.id.time).setText(item.user_feedback_time);
        TextView statusView = holder.findView(R.id.status);

        // Only the exact string "1" counts as handled; null or any other value gets the
        // not-handled styling.
        if ("1".equals(item.user_feedback_state)) {
            statusView.setText(R.string.already_deal);
            // Colors are ARGB, so 0xff8d8d8d is an opaque gray. Each branch sets text, color and
            // background, so a recycled row never keeps the other state's look.
            statusView.setTextColor(0xff8d8d8d);
            statusView.setBackgroundResource(R.drawable.icon_btn_bg_gray);
        } else {
            statusView.setText(R.string.not_deal);
            statusView.setTextColor(0xffffffff);
            statusView.setBackgroundResource(R.drawable.icon_btn_bg_blue);
        }
    }
}
