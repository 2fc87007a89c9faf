/*
 * Lists the levels in the activity's items, showing each level's name, upgrade experience and
 * starting experience. getView inflates level_intro_item through the activity's inflater when no
 * view is recycled. It re-tags the row with its holder on every call.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.luye.R;

class LevelIntroAdapter extends BaseAdapter {

    final LevelIntroActivity activity;

    LevelIntroAdapter(LevelIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getLevelIntro(i);
    }

    public LevelEn getLevelIntro(int i) {
        return activity.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelIntroViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.level_intro_item, null);
            holder = new LevelIntroViewHolder();
            holder.levelNameView = (TextView) convertView.findViewById(R.id.tv_level_name);
            holder.expAmountView = (TextView) convertView.findViewById(R.id.tv_exp_amount);
            holder.expRangeView = (TextView) convertView.findViewById(R.id.tv_exp_range);
        } else {
            holder = (LevelIntroViewHolder) convertView.getTag();
        }
        LevelEn levelEn = getLevelIntro(position);
        holder.levelNameView.setText(levelEn.level_name);
        // A null upgrade_need_exp is replaced by 0 in the entity itself, so the list item keeps 0
        // after this row is bound.
        if (levelEn.upgrade_need_exp == null) {
            levelEn.upgrade_need_exp = 0;
        }
        holder.expAmountView.setText(String.valueOf(levelEn.upgrade_need_exp));
        holder.expRangeView.setText("" + levelEn.start_exp);
        // The tag is set here rather than at inflation, so every returned view carries its holder
        // before it can be reused.
        convertView.setTag(holder);
        return convertView;
    }
}
