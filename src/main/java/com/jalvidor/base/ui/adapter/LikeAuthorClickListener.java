/*
 * Opens WeiboPersonalInfoActivity for the author behind a tapped view in the MomentLikeAdapter
 * list. The tag holds either a MomentEn or a MomentZanInfo, so each cast is tried and a failing
 * one is caught, leaving that variable null.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.luye.R;

class LikeAuthorClickListener implements View.OnClickListener {
    final MomentLikeAdapter owner;

    LikeAuthorClickListener(MomentLikeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The avatar, title and related-name views are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.moment_thumb:
            case R.id.moment_title:
            case R.id.moment_relname: {
                MomentEn moment = null;
                try {
                    moment = (MomentEn) v.getTag();
                } catch (Exception ignored) {
                }
                MomentZanInfo zanInfo = null;
                try {
                    zanInfo = (MomentZanInfo) v.getTag();
                } catch (Exception ignored) {
                }
                // If neither tag type matched, the activity starts with an empty id, name and
                // avatar.
                String authorId = "";
                String authorName = "";
                String avatar = "";
                // The moment's author takes precedence over the MomentZanInfo fields.
                if (moment != null) {
                    authorId = moment.getAuthorId();
                    authorName = moment.getAuthorName();
                    avatar = moment.getHeaderUrl();
                } else if (zanInfo != null) {
                    authorId = zanInfo.getAuthorId();
                    authorName = zanInfo.getAuthorName();
                    avatar = zanInfo.getHeaderUrl();
                }
                WeiboPersonalInfoActivity.start(v.getContext(), authorId, authorName, avatar);
                break;
            }
        }
    }
}
