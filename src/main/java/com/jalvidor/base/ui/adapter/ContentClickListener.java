/*
 * Forwards a tap on a comment row's content to the owning adapter's commentListener.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

import java.util.Map;

class ContentClickListener implements View.OnClickListener {
    final MomentCommentAdapter owner;

    ContentClickListener(MomentCommentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The map stored under the content_layout key holds the row's moment and comment under the
        // keys "moment" and "comment". A missing or empty map makes the tap do nothing.
        Map<String, Object> map = (Map<String, Object>) v.getTag(R.id.content_layout);
        if (map != null && !map.isEmpty()) {
            MomentEn moment = (MomentEn) map.get("moment");
            MomentComment comment = (MomentComment) map.get("comment");
            if (owner.commentListener != null) {
                owner.commentListener.onCommentAction(v, moment, comment);
            }
        }
    }
}
