/*
 * Binds exchangeable products into list rows: name, cost, thumbnail and a limit marker, with the
 * row layout given by getLayoutId.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.ExchangeableProductEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class MallEntranceAdapter extends BaseViewHolderAdapter<ExchangeableProductEn> {

    public MallEntranceAdapter(List<ExchangeableProductEn> items) {
        super(items);
    }

    @Override
    protected void bindView(ViewHolder holder, ExchangeableProductEn item, int position) {
        TextView textView = holder.getTextView(R.id.item_name);
        textView.setText(item.product_name);
        // cost_fee is both the plural quantity and the format argument, so 1 picks the locale's
        // form for one and shows 1.
        holder.getTextView(R.id.cost_gold).setText(textView.getResources()
                .getQuantityString(R.plurals.mall_item_cost_gold, item.cost_fee, item.cost_fee));
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.item_image);
        draweeView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(item.product_img_url)));
        // Only an is_num_limit of 1 shows the iv_limit marker. Both branches set visibility, so
        // reused rows are reset.
        if (item.is_num_limit == 1) {
            holder.findView(R.id.iv_limit).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.iv_limit).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_entrance_activity_list_item;
    }
}
