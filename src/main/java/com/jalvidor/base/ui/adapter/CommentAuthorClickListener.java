/*
 * Opens WeiboPersonalInfoActivity for the author behind a tapped view in the MomentCommentAdapter
 * list. The view's plain tag holds either a MomentEn or a MomentComment, so both casts are tried
 * and the one that fails is swallowed, leaving that variable null.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

class CommentAuthorClickListener implements View.OnClickListener {
    final MomentCommentAdapter owner;

    CommentAuthorClickListener(MomentCommentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only the avatar, title, department and related-name ids react; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.moment_thumb:
            case R.id.moment_title:
            case R.id.moment_department:
            case R.id.moment_relname: {
                MomentEn moment = null;
                try {
                    moment = (MomentEn) v.getTag();
                } catch (Exception ignored) {
                }
                MomentComment comment = null;
                try {
                    comment = (MomentComment) v.getTag();
                } catch (Exception ignored) {
                }
                // Empty strings remain when the tag is neither type, and the activity is still
                // started with them.
                String authorId = "";
                String authorName = "";
                String avatar = "";
                // A MomentEn tag takes precedence and its author fields are used; otherwise the
                // comment's user fields are used.
                if (moment != null) {
                    authorId = moment.getAuthorId();
                    authorName = moment.getAuthorName();
                    avatar = moment.getHeaderUrl();
                } else if (comment != null) {
                    authorId = comment.getUserId();
                    authorName = comment.getUserName();
                    avatar = comment.getUserHeaderUrl();
                }
                WeiboPersonalInfoActivity.start(v.getContext(), authorId, authorName, avatar);
                break;
            }
        }
    }
}
