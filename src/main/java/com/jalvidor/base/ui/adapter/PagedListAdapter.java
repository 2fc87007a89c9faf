/*
 * Extends OpenLiveAdapter with an accumulating page list. appendData adds each fetched page to a
 * LinkedList and records the reported total, clear resets both, and a flag records whether loading
 * more is allowed.
 */
package com.jalvidor.base.ui.adapter;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.luye.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 支持显示加载更多操作的适配器
 *
 */

public class PagedListAdapter extends OpenLiveAdapter {

    private boolean loadMoreEnabled = true;
    private int totalCount = 0;

    public PagedListAdapter() {
        super(ElnApplication.getInstance(), null);
        // The superclass gets a null list, and this empty LinkedList then replaces it as the
        // backing items.
        this.items = new LinkedList<>();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    public void clear() {
        items.clear();
        totalCount = 0;
    }

    /**
     * A null page changes nothing. The total is forced to 0 while the list is still empty; for
     * example, a first page [] with total_count 25 leaves totalCount at 0.
     */
    public void appendData(List<LiveEn> dataList, int total_count) {
        if (dataList != null) {
            items.addAll(dataList);
            this.totalCount = total_count;
            if (items.size() == 0) {
                this.totalCount = 0;
            }
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void bindExtra(ViewHolder vh, LiveEn en, int position) {
        super.bindExtra(vh, en, position);
        // Clears every compound drawable from the name label after the base binding has run.
        vh.getTextView(R.id.tv_name).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
