/*
 * Binds live sessions into rows that open LiveDetailActivity when tapped. Unless the adapter is a
 * PagedListAdapter, rows get a date header. dateKeys remembers the position at which each
 * day/month key was first bound, so only that row shows the header. bindLiveItem fills the shared
 * fields and then calls bindExtra, an empty hook that subclasses override to add their own fields.
 * refresh(true) forgets the recorded header positions so they are worked out again on the next
 * pass.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.activity.LiveDetailActivity;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主页--直播列表
 */
public class LiveListAdapter extends BaseViewHolderAdapter<LiveEn> implements View.OnClickListener {
    private Context context;
    /**
     * Maps a row position to its date key; each key is recorded at most once, at the first
     * position bound with it.
     */
    private Map<Integer, String> dateKeys = new HashMap<>();

    @Override
    protected void bindView(ViewHolder holder, LiveEn model, int position) {
        bindLiveItem(holder, model, position);
    }

    public LiveListAdapter(Context context, List<LiveEn> liveEns) {
        super(liveEns);
        this.context = context;
    }

    protected void bindLiveItem(ViewHolder holder, LiveEn model, int position) {
        // The first row has no divider above it.
        if (position == 0) {
            holder.findView(R.id.divider).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.divider).setVisibility(View.VISIBLE);
        }
        View title = holder.findView(R.id.layout_live_title);
        if (this instanceof PagedListAdapter) {
            title.setVisibility(View.GONE);
        } else {
            TextView tvDate = holder.getTextView(R.id.txt_live_title_date);
            holder.findView(R.id.line1).setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            String date = String.valueOf(model.getDay());
            String dateKey = date + "/" + model.getMonth() + context.getString(R.string.month);
            // A known date shows the header only on the row stored for it. For example, if rows 3
            // and 4 share a date and row 3 was bound first, row 4 shows line1 instead.
            if (dateKeys.containsValue(dateKey)) {
                // 日期标题只在首次记录该日期的位置显示
                Set<Integer> keys = dateKeys.keySet();
                for (int key : keys) {
                    if (dateKey.equals(dateKeys.get(key)) && (key == position)) {
                        holder.findView(R.id.line1).setVisibility(View.GONE);
                        title.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                // Whichever position binds a date first claims its header, so after a clean
                // refresh the first row bound for each day gets it.
                dateKeys.put(position, dateKey);
                holder.findView(R.id.line1).setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
            }
            // Only the day digits are enlarged: day 5 sizes one character and day 12 sizes two.
            SpannableString sp = new SpannableString(dateKey);
            sp.setSpan(new AbsoluteSizeSpan(tvDate.getResources().getDimensionPixelSize(R.dimen.font_3)),
                    0, date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDate.setText(sp);
        }
        View rlItem = holder.findView(R.id.layout_item);
        rlItem.setOnClickListener(this);
        rlItem.setTag(model);
        SimpleDraweeView imgItem = (SimpleDraweeView) holder.findView(R.id.iv_pic);
        String thumbUrl = ImageUrlHelper.toThumbnailUrl(model.getImg());
        Uri imgUri = Uri.parse(thumbUrl);
        imgItem.setImageURI(imgUri);
        TextView tvName = holder.getTextView(R.id.tv_name);

        String type = model.getType();
        // 0 means no end drawable, so types other than live, meeting and open show no label.
        int icon = 0;
        if ("live".equals(type)) {
            icon = R.drawable.label_class;
        } else if ("meeting".equals(type)) {
            icon = R.drawable.label_meeting;
        } else if ("open".equals(type)) {
            icon = R.drawable.label_public_class;
        }
        tvName.setText(model.getName());
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        TextView tvLecturer = holder.getTextView(R.id.tv_lecturer);
        tvLecturer.setText(model.getLecture());
        // Called last so subclasses can override anything set above.
        bindExtra(holder, model, position);
    }

    public void bindExtra(ViewHolder holder, LiveEn model, int position) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_live;
    }

    public void refresh(boolean clean) {
        if (clean) {
            // Clearing lets headers be reassigned when the list is replaced; stale positions would
            // otherwise put headers on the wrong rows.
            dateKeys.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindLiveItem is the row's LiveEn.
        LiveEn en = (LiveEn) v.getTag();
        LiveDetailActivity.start(v.getContext(), en.getId());
    }
}
