/*
 * Forwards each live-list answer to LiveActivity's fragment with its success flag and result
 * unchanged, and skips it while no fragment is set.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.entity.LiveEn;

import java.util.List;

class LiveCallback extends StudyApiResponseObserver {
    final LiveActivity activity;

    LiveCallback(LiveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLives(boolean isSuccess, ApiResult<List<LiveEn>> result) {
        if (activity.liveFragment != null) {
            activity.liveFragment.onLiveListLoaded(isSuccess, result);
        }
    }
}
