/*
 * Lists a question's invitees. Each row reads the owning InviteListActivity's inviteeData on every
 * call, so the adapter must be notified after that field changes. Each row shows a thumbnail
 * avatar, the invitee's name and department. It also gets a single, top, middle or bottom cell
 * background from its place in the list, and tapping it opens the invitee's profile.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

class InviteeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    final InviteListActivity activity;

    InviteeAdapter(InviteListActivity a, Context ctx) {
        activity = a;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null inviteeData counts as an empty list. The list returned by getQuestionInviteeVos
        // is not null-checked, so it must be non-null once inviteeData is set.
        return (activity.inviteeData == null) ? 0 : activity.inviteeData.getQuestionInviteeVos().size();
    }

    public LGInviteeEn.LGInviteeItemEn getInvitee(int position) {
        return activity.inviteeData.getQuestionInviteeVos().get(position);
    }

    @Override
    public Object getItem(int position) {
        return getInvitee(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionItemViewHolder holder = null;
        // A holder is created once per inflated view and kept as its tag, so recycled views skip
        // the findViewById lookups.
        if (convertView == null) {
            holder = new QuestionItemViewHolder(this);
            convertView = inflater.inflate(R.layout.lg_zan_list_item, parent,
                    false);
            holder.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.zan_thumb);
            holder.labelView = (TextView) convertView
                    .findViewById(R.id.zan_name);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.zan_time);
            holder.actionView = (TextView) convertView
                    .findViewById(R.id.zan_department);
            convertView.setTag(holder);
        } else {
            holder = (QuestionItemViewHolder) convertView.getTag();
        }

        final LGInviteeEn.LGInviteeItemEn en = getInvitee(position);
        holder.image.setImageURI(Uri.parse(ImageUrlHelper
                .toThumbnailUrl(en.getHeaderUrl())));
        holder.labelView.setText(en.getInviteeName());
        
        holder.actionView.setText(en.getDepartmentName());
        // A lone row gets the single-cell background. With three rows, positions 0, 1 and 2 get
        // top, middle and bottom.
        if (getCount() == 1) {
            convertView
                    .setBackgroundResource(R.drawable.module_learn_group_main_layout_cell_bg);
        } else {
            if (position == 0) {
                convertView
                        .setBackgroundResource(R.drawable.module_learn_group_main_layout_cell_bg_top);
            } else if (position == getCount() - 1) {
                convertView
                        .setBackgroundResource(R.drawable.module_learn_group_main_layout_cell_bg_bottom);
            } else {
                convertView
                        .setBackgroundResource(R.drawable.module_learn_group_main_layout_cell_bg_middle);
            }
        }

        // A new listener is made per bind and captures this row's entity, so a recycled view opens
        // the invitee it currently shows. String concatenation turns the id into text.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                QaPersonInfoActivity.start(activity, ""
                                + en.getInviteeId(),
                        en.getInviteeName(),
                        en.getHeaderUrl());
            }
        });
        return convertView;
    }

}
