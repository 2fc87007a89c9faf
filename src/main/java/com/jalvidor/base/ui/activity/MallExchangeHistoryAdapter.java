/*
 * Binds exchange records into list rows: thumbnail, one line combining the exchange date with what
 * was exchanged, and the cost.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.ExchangeRecordEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class MallExchangeHistoryAdapter extends BaseViewHolderAdapter<ExchangeRecordEn> {

    public MallExchangeHistoryAdapter(List<ExchangeRecordEn> items) {
        super(items);
    }

    @Override
    protected void bindView(ViewHolder holder, ExchangeRecordEn item, int position) {
        String dateTemp = "";
        // Keeps only the text before the first space. A value made only of spaces splits into an
        // empty array, which the length check guards.
        if (!TextUtils.isEmpty(item.exchange_date)) {
            String[] exchangeDates = item.exchange_date.split(" ");
            if (exchangeDates.length > 0) {
                dateTemp = exchangeDates[0];
            }
        }

        SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.item_image);
        draweeView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(item.product_img_url)));

        // Count, unit and product name are joined without separators, so 2, "box" and "Tea" give
        // "2boxTea". That text and the date fill exchange_date_res.
        String exchangeNum = Integer.toString(item.exchange_num) + item.unit_name;
        exchangeNum += item.product_name;
        String exchangeDateText = holder.getRootView().getResources().getString(R.string.exchange_date_res, dateTemp, exchangeNum);
        TextView textView = holder.getTextView(R.id.item_name);
        textView.setText(exchangeDateText);
        TextView costGoldView = holder.getTextView(R.id.cost_gold);
        // As in the entrance list, cost_fee both picks the plural form and fills it.
        costGoldView.setText(draweeView.getResources()
                .getQuantityString(R.plurals.mall_item_cost_gold, item.cost_fee, item.cost_fee));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_exchange_history_activity_list_item;
    }
}
