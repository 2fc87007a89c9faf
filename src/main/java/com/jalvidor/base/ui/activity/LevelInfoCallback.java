/*
 * Handles HomeManager answers for LevelInfoActivity. Fresh base data replaces the activity's
 * UserInfo and redraws the header, and experience list pages are merged into items.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ExpItemEn;

import java.util.List;

class LevelInfoCallback extends ApiResponseObserver {
    final LevelInfoActivity activity;
    LevelInfoCallback(LevelInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBaseData(boolean isSuccess, UserInfo userInfo) {
        // A failed or empty base-data answer keeps the header drawn from the cached UserInfo.
        if (isSuccess && userInfo != null) {
            activity.userInfo = userInfo;
            activity.refreshUserInfo();
        }
    }

    @Override
    public void onExpList(boolean isSuccess, int pageIndex, List<ExpItemEn> list) {
        // Reset first so the loading state ends; the branches below may switch it to NODATA or
        // RETRY.
        activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        // Only an answer for the page last requested is applied; any other answer is handled by
        // the branches below, like a failure.
        if (isSuccess && pageIndex == activity.page) {
            if (list != null) {
                activity.listView.onRefreshComplete(list.size() >= 20 ? false : true);
                // Page 0 replaces the list; later pages append to it.
                if (pageIndex == 0) {
                    activity.items.clear();
                }
                activity.items.addAll(list);

                if (activity.items.size() == 0) {
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.listView.onRefreshComplete(true);
            }
        } else if (pageIndex == 0) {
            // Only a first page offers retry; a later page here just ends the list's loading with
            // false.
            activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            activity.listView.onRefreshComplete(true);
        } else {
            activity.listView.onRefreshComplete(false);
        }
    }
}
