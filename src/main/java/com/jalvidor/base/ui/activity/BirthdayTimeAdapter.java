/*
 * Rows of a list of dates, each showing how many blessings arrived on that date and the formatted
 * date.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.CalendarDateEn;
import com.jalvidor.luye.R;

import java.util.List;

class BirthdayTimeAdapter extends BaseViewHolderAdapter<CalendarDateEn> {

    public BirthdayTimeAdapter(List<CalendarDateEn> dataSource) {
        super(dataSource);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, CalendarDateEn entity, int position) {
        final TextView countView = viewHolder.getTextView(R.id.tv_count);
        // The count is passed twice: first to choose the plural form, then as the format argument.
        // For example, 1 selects the singular string and fills it with 1.
        countView.setText(countView.getResources().getQuantityString(R.plurals.bless_received_statistic, entity.count, entity.count));
        // The date text is built by BirthdayTimeListActivity.formatDate from both the solar date
        // and the lunar date.
        viewHolder.getTextView(R.id.tv_time).setText(BirthdayTimeListActivity.formatDate(entity.new_date, entity.lunar_date));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.birthday_time_list_item;
    }

}
