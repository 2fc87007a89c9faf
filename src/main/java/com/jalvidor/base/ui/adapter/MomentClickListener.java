/*
 * Routes taps on moment rows by the tapped view's id. Author name, department and avatar open the
 * author's profile, and the content opens the detail screen from its keyed tag. Like and comment
 * areas hand off to the adapter, and any other view, such as the row root, opens the detail screen
 * from the layout_content tag.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

class MomentClickListener implements View.OnClickListener {
    final MomentAdapter adapter;

    MomentClickListener(MomentAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // These views carry the post in the plain tag; a view without one does nothing.
            case R.id.txt_author_name:
            case R.id.txt_microblog_department:
            case R.id.iv_author_header:
                {
                    MomentEn en = (MomentEn) view.getTag();
                    if (en != null) {
                        WeiboPersonalInfoActivity.start(view.getContext(), en.getAuthorId(), en.getAuthorName(), en.getHeaderUrl());
                    }
                    break;
                }
            case R.id.txt_microblog_content:
                {
                    MomentEn momentEn = (MomentEn) view.getTag(R.id.txt_microblog_content);
                    if(momentEn != null) {
                        WeiboDetailActivity.start((BaseActivity) view.getContext(), momentEn);
                    }
                    break;
                }
            case R.id.layout_microblog_comment:
                adapter.openComments((MomentEn) view.getTag(), view);
                break;
            case R.id.layout_microblog_like:
                adapter.toggleLike((MomentEn) view.getTag(), view);
                break;
            default:
                // The default case relies on the layout_content keyed tag set on the row root.
                MomentEn momentEn = (MomentEn) view.getTag(R.id.layout_content);
                WeiboDetailActivity.start((BaseActivity)view.getContext(), momentEn);
        }

    }
}
