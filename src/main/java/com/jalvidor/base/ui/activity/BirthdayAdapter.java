/*
 * Shows the activity's birthList as rows of three cells. getCount rounds the item count up to
 * whole rows, getRowItems slices out the entries for one row, and getView fills the row's three
 * BirthdayItemView cells, hiding cells past the end of the list. The list is read live from the
 * activity on every call, so changes to it appear once notifyDataSetChanged runs.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvidor.base.ui.entity.BlessingEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

class BirthdayAdapter extends BaseAdapter {

    final BirthdayActivity activity;

    BirthdayAdapter(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return this.getRowItems(position);
    }

    @Override
    public int getCount() {
        // Ceiling division by three: 7 items give 7 / 3 + 1 = 3 rows, 6 items give 2, and a null
        // or empty list gives 0.
        return this.activity.birthList == null || this.activity.birthList.size() == 0 ? 0 : this.activity.birthList.size() % 3 == 0 ? this.activity.birthList.size() / 3 : this.activity.birthList.size() / 3 + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<BlessingEn> rowItems = getRowItems(position);

        BirthdayViewHolder holder = null;
        // The holder is saved as the view's tag further down, so a recycled row reuses its three
        // cells without looking them up again.
        if (convertView == null) {
            convertView = this.activity.buildBirthdayView();
            holder = new BirthdayViewHolder();
            holder.leftItem = (BirthdayItemView) convertView.findViewById(R.id.birth_list_item_0);
            holder.middleItem = (BirthdayItemView) convertView.findViewById(R.id.birth_list_item_1);
            holder.rightItem = (BirthdayItemView) convertView.findViewById(R.id.birth_list_item_2);

        } else {
            holder = (BirthdayViewHolder) convertView.getTag();
        }

        // A row holds one to three entries. Unused cells are set INVISIBLE rather than GONE, so
        // they still take their space in the row.
        if (rowItems.size() == 1) {
            holder.leftItem.setVisibility(View.VISIBLE);
            holder.leftItem.bind(rowItems.get(0));
            holder.middleItem.setVisibility(View.INVISIBLE);
            holder.rightItem.setVisibility(View.INVISIBLE);
        } else if (rowItems.size() == 2) {
            holder.leftItem.setVisibility(View.VISIBLE);
            holder.leftItem.bind(rowItems.get(0));
            holder.middleItem.setVisibility(View.VISIBLE);
            holder.middleItem.bind(rowItems.get(1));
            holder.rightItem.setVisibility(View.INVISIBLE);
        } else if (rowItems.size() == 3) {
            holder.leftItem.setVisibility(View.VISIBLE);
            holder.leftItem.bind(rowItems.get(0));
            holder.middleItem.setVisibility(View.VISIBLE);
            holder.middleItem.bind(rowItems.get(1));
            holder.rightItem.setVisibility(View.VISIBLE);
            holder.rightItem.bind(rowItems.get(2));
        }
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Returns the entries at indexes position * 3 through position * 3 + 2, stopping at the end of
     * birthList. For example, with 7 items, row 2 yields only index 6. birthList must be non-null
     * here.
     */
    public List<BlessingEn> getRowItems(int position) {
        List<BlessingEn> rowItems = new ArrayList<>();
        int startIndex = position * 3;
        for (int index = 0; index < 3; index++) {
            int currentIndex = startIndex + index;
            if (currentIndex >= this.activity.birthList.size()) {
                break;
            }
            rowItems.add(this.activity.birthList.get(currentIndex));
        }
        return rowItems;
    }
}
