/*
 * Lists the activity's tasks for new-staff training. Each row shows a picture, plan name, raw end
 * time, gold and experience rewards, and a finish rate. Views are found once per inflated row and
 * cached in a NewStaffTrainViewHolder stored as the view's tag, and later binds reuse them.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

class NewStaffTrainAdapter extends BaseAdapter {

    final NewStaffTrainActivity activity;

    NewStaffTrainAdapter(NewStaffTrainActivity _activity) {
        activity = _activity;
    }

    @Override
    public int getCount() {
        return activity.tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewStaffTrainViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.new_staff_train_item, null);

            holder = new NewStaffTrainViewHolder(activity);

            holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.rewardView = (TextView) convertView.findViewById(R.id.tv_reward);
            holder.finishView = (TextView) convertView.findViewById(R.id.tv_finish);

            convertView.setTag(holder);
        } else {
            holder = (NewStaffTrainViewHolder) convertView.getTag();
        }

        TaskEn en = activity.tasks.get(position);
        if (null != en) {
            // The picture is only set when a URL exists.
            if (null != en.img_url) {
                holder.picView.setImageURI(Uri.parse(en.img_url));
            }

            // Empty or null rewards are written back as "0" into the task itself, so the list
            // entry keeps the default for later binds and for other readers of activity.tasks.
            if (TextUtils.isEmpty(en.gold)){
                en.gold = "0";
            }
            if (TextUtils.isEmpty(en.experience)){
                en.experience = "0";
            }

            holder.nameView.setText(en.plan_name);
            holder.timeView.setText(en.end_time);
            // The reward line is built as: label, three spaces, coloured gold, gold label, three
            // spaces, coloured experience, experience label. setText resets it first, so appends
            // do not pile up across rebinds.
            holder.rewardView.setText(R.string.text_reward);
            holder.rewardView.append("   ");

            SpannableString gold = new SpannableString(en.gold);
            gold.setSpan(new ForegroundColorSpan(activity.getResources()
                            .getColor(R.color.color_m)), 0, gold.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rewardView.append(gold);
            holder.rewardView.append(activity.getString(R.string.text_gold));
            holder.rewardView.append("   ");

            SpannableString xp = new SpannableString(en.experience);
            xp.setSpan(new ForegroundColorSpan(activity.getResources()
                            .getColor(R.color.color_m)), 0, xp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rewardView.append(xp);
            holder.rewardView.append(activity.getString(R.string.experience));

            holder.finishView.setText(R.string.task_finish_rate);
            // The finish rate gets a percent sign and color_f, e.g. 75 becomes a coloured "75%"
            // after the finish-rate label.
            SpannableString rate = new SpannableString(en.finish_rate + "%");
            rate.setSpan(new ForegroundColorSpan(activity.getResources()
                            .getColor(R.color.color_f)), 0, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.finishView.append(rate);
        }

        return convertView;
    }

}
