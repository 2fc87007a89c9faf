/*
 * Binds PoiInfo entries to location rows showing a title, an optional subtitle and a check mark on
 * the chosen place. setSelectedTitle stores the chosen title and redraws the list. bindView
 * compares each entry's title to it, so every entry with an equal title shows the check.
 */
package com.jalvidor.base.ui.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.location.PoiInfo;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.luye.R;

import java.util.List;

class LocationAdapter extends BaseViewHolderAdapter<PoiInfo> {

    private String selectedTitle;
    final WeiboLocationActivity activity;

    public LocationAdapter(WeiboLocationActivity activity, List dataSource) {
        super(dataSource);
        this.activity = activity;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, PoiInfo entity, int position) {
        View dividerView = viewHolder.findView(R.id.view_divider);
        // The first row's divider runs full width; later dividers start 16dp in, converted to
        // pixels for the screen density (48 px at density 3).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        if (position == 0) {
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dividerView.getResources().getDisplayMetrics());
        }
        dividerView.setLayoutParams(lp);

        View checkView = viewHolder.findView(R.id.img_check);
        // A null or empty selectedTitle leaves the check hidden on every row.
        if (TextUtils.isEmpty(selectedTitle) || !selectedTitle.equals(entity.getTitle())) {
            checkView.setVisibility(View.GONE);
        } else {
            checkView.setVisibility(View.VISIBLE);
        }
        viewHolder.getTextView(R.id.txt_location_title).setText(entity.getTitle());
        TextView subTitleView = viewHolder.getTextView(R.id.txt_location_subtitle);
        // An empty subtitle hides its view instead of leaving a blank line under the title.
        if (TextUtils.isEmpty(entity.getSubTitle())) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(entity.getSubTitle());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_location_item;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
        // Redrawing rebinds every visible row, so the check mark moves to the newly chosen title.
        notifyDataSetChanged();
    }

}
