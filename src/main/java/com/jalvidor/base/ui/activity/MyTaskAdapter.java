/*
 * Binds TaskEn records to task rows showing the plan name, end date, experience and gold rewards,
 * and a success or failure badge.
 */
package com.jalvidor.base.ui.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.luye.R;

import java.util.List;

class MyTaskAdapter extends BaseViewHolderAdapter<TaskEn> {

    public MyTaskAdapter(List<TaskEn> list) {
        super(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_task_adapter;
    }

    @Override
    protected void bindView(ViewHolder holder, TaskEn item, int position) {
        holder.getTextView(R.id.task_name).setText(item.plan_name);
        holder.getTextView(R.id.time_label).setText(TimeFormatter.formatDate(item.end_time));

        TextView rewardTv1 = holder.getTextView(R.id.reward_1);
        rewardTv1.setText(formatReward(item.experience));
        // Each reward reads the orange number, a space, then its label; e.g. an experience of 120
        // shows "120 " followed by the experience string.
        rewardTv1.append(" " + holder.getRootView().getResources().getString(R.string.experience));
        TextView rewardTv2 = holder.getTextView(R.id.reward_2);
        rewardTv2.setText(formatReward(item.gold));
        rewardTv2.append(" " + holder.getRootView().getResources().getString(R.string.text_gold));

        // The badge is hidden for any status other than success or fail, so a recycled row never
        // keeps an old icon.
        ImageView result = holder.getImageView(R.id.challenge_result);
        if (TaskEn.STATUS_SUCCESS.equals(item.status)) {
            result.setVisibility(View.VISIBLE);
            result.setBackgroundResource(R.drawable.icon_task_success);
        } else if (TaskEn.STATUS_FAIL.equals(item.status)) {
            result.setVisibility(View.VISIBLE);
            result.setBackgroundResource(R.drawable.icon_task_failure);
        } else {
            result.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty values show as "0". The span covers the whole number and is exclusive at both
     * ends, so appended label text stays uncoloured.
     */
    private SpannableString formatReward(String num) {
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        SpannableString ss = new SpannableString(num);
        ss.setSpan(new ForegroundColorSpan(0xFFFC8108), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
