/*
 * Adapts the activity's downloadTasks list to a list view, with one DownloadItemHolder per row
 * view stored in that view's tag.
 */
package com.jalvidor.base.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.jalvidor.luye.R;

public class DownloadListAdapter extends BaseAdapter {

    final MyDownloadActivity activity;

    public DownloadListAdapter(MyDownloadActivity _activity) {
        activity = _activity;
    }

    @Override
    public int getCount() {
        return activity.downloadTasks.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        // Ids are positions, so they shift when tasks are removed.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup container) {
        // A new row gets its holder once. A recycled row reuses its tagged holder, which is
        // pointed at the new index and refreshed.
        if (view == null) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.download_item, container, false);
            DownloadItemHolder holder = new DownloadItemHolder(activity, layout);
            layout.setTag(holder);
            view = layout;
        }
        DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
        holder.setPosition(index);
        holder.refresh();
        return view;
    }

    /**
     * Rebinds a single row view to index without rebuilding the list; a null view is skipped.
     */
    public void updateItem(View view, int index) {
        if (view != null) {
            DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
            holder.setPosition(index);
            holder.refresh();
        }
    }
}
