/*
 * Binds announcements to notice list cells showing the title, begin date and text, with a new icon
 * on unread ones.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.AnnouncementEn;
import com.jalvidor.luye.R;

import java.util.List;

class NoticeListAdapter extends BaseViewHolderAdapter<AnnouncementEn> {

    public NoticeListAdapter(List<AnnouncementEn> list) {
        super(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_notice_list_layout_cell;
    }

    @Override
    protected void bindView(ViewHolder holder, AnnouncementEn item, int position) {
        TextView courseTv = holder.getTextView(R.id.module_msg_notice_List_cell_courseTV);
        TextView timeTv = holder.getTextView(R.id.module_msg_notice_List_cell_timeTV);
        TextView contentTv = holder.getTextView(R.id.module_msg_notice_List_cell_contentTV);

        // A read_status of 0 puts the new icon at the title's right; any other value clears all
        // four compound drawables.
        if (item.read_status == 0) {
            courseTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_notice_new, 0);
        } else {
            courseTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        courseTv.setText(item.title);
        // Show only the date part of the begin time
        try {
            // Only the text before the first space is kept, and a value with no space shows whole.
            // A null begin_time throws, and the catch then sets that same null.
            timeTv.setText(item.begin_time.split(" ")[0]);
        } catch (Exception e) {
            timeTv.setText(item.begin_time);
        }
        contentTv.setText(item.content_text);
    }
}
