/*
 * Binds each MomentZanInfo to a row of the like list showing the thumbnail avatar, author name and
 * department. Row layout item_weibo_like_list_adapter is given to BaseViewHolderAdapter, which
 * holds the list.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WeiboLikeListAdapter extends BaseViewHolderAdapter<MomentZanInfo> {

    final WeiboLikeListActivity activity;

    /**
     * The raw List goes to the base adapter; its elements must be MomentZanInfo, since bindView
     * receives them as that type.
     */
    public WeiboLikeListAdapter(WeiboLikeListActivity activity, List datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, MomentZanInfo momentZanInfo, int position) {
        SimpleDraweeView headerView = (SimpleDraweeView) viewHolder.findView(R.id.iv_header);
        // The header URL is converted to its thumbnail form before Fresco loads it.
        headerView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(momentZanInfo.getHeaderUrl())));
        viewHolder.getTextView(R.id.txt_author_name).setText(momentZanInfo.getAuthorName());
        viewHolder.getTextView(R.id.txt_department).setText(momentZanInfo.getDepartment());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_weibo_like_list_adapter;
    }
}
