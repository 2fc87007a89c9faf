/*
 * Keeps a LinearLayoutForListView matched to its adapter: on each change it adds or removes
 * children to fit the item count, then rebinds every position through the layout's package-private
 * fields.
 */
package com.jalvidor.base.thirdpart;

import android.database.DataSetObserver;
import android.view.View;

import com.jalvidor.lib.log.FLog;

class AdapterDataSetObserver extends DataSetObserver {
    
    final LinearLayoutForListView listView;
    
    AdapterDataSetObserver(LinearLayoutForListView listView){
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        int count = listView.adapter.getCount();
        int size = listView.childViews.size();
        
        // 先同步子视图数量，再用已有子视图刷新数据
        if(count > size){
            listView.addViews(size, count);
        } else {
            // Removes positions from size-1 down to count; for example size 5 and count 3 removes
            // 4 and 3, and equal sizes remove nothing.
            listView.removeChildViews(size-1, count);
        }
        
        for (int i = 0; i < count; i++) {
            View convertView = listView.childViews.get(i, null);
            // Only the passed convertView is refreshed, because the view that getView returns is
            // not used.
            listView.adapter.getView(i, convertView, listView);
        }
        
        listView.requestLayout();
        
        FLog.d("AdapterDataSetObserver.java", "onChanged");
    }
    
}
