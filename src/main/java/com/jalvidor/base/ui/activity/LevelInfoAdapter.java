/*
 * Lists the activity's ExpItemEn records, one row each, showing type and item name, the experience
 * gained and the time. getView inflates level_info_item only when no recycled view is given and
 * stores a holder as the tag. It then always reads the holder back from the tag for binding.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.entity.ExpItemEn;
import com.jalvidor.luye.R;

class LevelInfoAdapter extends BaseAdapter {

    final LevelInfoActivity activity;

    private LayoutInflater inflater;

    LevelInfoAdapter(LevelInfoActivity activity, Context context) {
        this.activity = activity;
        // The inflater comes from the passed context, while colours and strings come from the
        // activity.
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getLevelItem(i);
    }

    public ExpItemEn getLevelItem(int i) {
        return activity.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LevelInfoViewHolder holder = new LevelInfoViewHolder(this);

            convertView = inflater.inflate(R.layout.level_info_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.creditView = (TextView) convertView.findViewById(R.id.tv_credit);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }
        LevelInfoViewHolder holder = (LevelInfoViewHolder) convertView.getTag();
        ExpItemEn levelEn = getLevelItem(position);

        // A non-empty type gets a trailing space so the appended name is separated. For example,
        // type "Task" and name "Quiz" show "Task Quiz" with "Quiz" in app_hint_text colour.
        String originName = levelEn.type;
        originName = TextUtils.isEmpty(originName) ? originName : (originName + " ");
        holder.nameView.setText(originName);

        SpannableString appendString = null;
        // With no item name nothing is appended, so the row shows only the type.
        if (!TextUtils.isEmpty(levelEn.item_name)) {
            appendString = new SpannableString(levelEn.item_name);
            ForegroundColorSpan convertSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.app_hint_text));
            appendString.setSpan(convertSpan, 0, appendString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (appendString != null) {
            holder.nameView.append(appendString);
        }

        // For example, item_exp 5 gives "+ 5" followed by the experience_with_space_before string.
        String expStr = "+ " + levelEn.item_exp + activity.getString(R.string.experience_with_space_before);
        holder.creditView.setText(expStr);
        holder.timeView.setText(TimeFormatter.formatTime(levelEn.item_time));
        return convertView;
    }
}
