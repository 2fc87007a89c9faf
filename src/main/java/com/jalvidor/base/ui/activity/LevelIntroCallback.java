/*
 * Turns level-description answers into list updates for LevelIntroActivity. Successful pages are
 * appended to items, and the empty container shows whether anything is loaded.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LevelEn;

import java.util.List;

class LevelIntroCallback extends ApiResponseObserver {
    final LevelIntroActivity activity;
    LevelIntroCallback(LevelIntroActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLevelDescriptions(boolean isSuccess, int status, List<LevelEn> arrayList) {
        if (isSuccess) {
            // A null or empty success ends loading with true; a page of 20 or more ends with
            // false, and fewer ends with true.
            if (arrayList == null || arrayList.size() == 0) {
                activity.listView.onRefreshComplete(true);
            } else {
                activity.items.addAll(arrayList);
                activity.listView.onRefreshComplete(arrayList.size() >= 20 ? false : true);
            }
            activity.adapter.notifyDataSetChanged();
            // NODATA depends on the whole items list, so an empty later page still shows the rows
            // loaded before.
            if (activity.items == null || activity.items.size() == 0) {
                activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            } else {
                activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            }
        } else if (status == 0) {
            activity.listView.onRefreshComplete(true);
            activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
        } else {
            activity.listView.onRefreshComplete(false);
        }
    }
}
