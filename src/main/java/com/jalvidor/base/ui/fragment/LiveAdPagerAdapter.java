/*
 * Feeds the live-banner carousel. It turns a page position into a banner by modulo, reuses cell
 * views through an ObjectPool filled by destroyItem and drained by instantiateItem, labels each
 * cell by business type, loads the banner image, and opens the live detail screen when a banner is
 * tapped.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.activity.LiveDetailActivity;
import com.jalvidor.base.ui.entity.LiveBannerEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class LiveAdPagerAdapter extends PagerAdapter implements
        View.OnClickListener {

    /**
     * Shared with the caller and not copied.
     */
    private List<LiveBannerEn> ads;

    LiveAdPagerAdapter(List<LiveBannerEn> listViews) {
        ads = listViews;

    }

    /**
     * Holds cells detached by destroyItem so that instantiateItem can rebind them instead of
     * inflating new layouts.
     */
    ObjectPool<View> recycledViews = new ObjectPool<>();

    @Override
    public int getCount() {
        // Endless paging once there is more than one ad
        if (ads.size() < 2) {
            return ads.size();
        } else {
            // The pager can then scroll almost without end, and instantiateItem maps each position
            // back into range.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view is pooled before it is detached from the container.
        recycledViews.recycle(view);
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View convertView;
        // isEmpty is checked before obtain because obtain assumes at least one pooled view.
        if (recycledViews.isEmpty()) {
            convertView = View.inflate(context, R.layout.ad_live_cell, null);
        } else {
            convertView = recycledViews.obtain();
        }
        SimpleDraweeView ivAd = (SimpleDraweeView) convertView
                .findViewById(R.id.iv_ad);
        ImageView labelTag = (ImageView) convertView.findViewById(R.id.iv_label);
        // Example: with 3 ads, page 7 binds ads.get(1).
        int index = position % ads.size();
        LiveBannerEn live = ads.get(index);
        String bizType = live.getBiz_type();
        // An unmatched type clears labelTag, so a reused cell does not keep its previous icon.
        if ("meeting".equals(bizType)) {
            labelTag.setImageResource(R.drawable.icon_meeting);
        } else if ("open".equals(bizType)) {
            labelTag.setImageResource(R.drawable.icon_public_class);
        } else if ("live".equals(bizType)) {
            labelTag.setImageResource(R.drawable.icon_class);
        } else {
            labelTag.setImageDrawable(null);
        }
        // The tag carries the banner to onClick, so a single listener can serve every cell.
        ivAd.setTag(live);
        ivAd.setOnClickListener(this);

        // The hierarchy is rebuilt on every bind, with ad_default stretched FIT_XY as both the
        // placeholder and the failure image.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                context.getResources()).setFailureImage(
                context.getResources().getDrawable(R.drawable.ad_default),
                ScalingUtils.ScaleType.FIT_XY).setPlaceholderImage(
                context.getResources().getDrawable(R.drawable.ad_default),
                ScalingUtils.ScaleType.FIT_XY).build();
        ivAd.setHierarchy(hierarchy);
        // The cell's current controller and the banner image URL go to ImageUrlHelper, and the
        // controller it returns replaces the old one.
        ivAd.setController(ImageUrlHelper.buildController(ivAd.getController(),
                live.getImg()));

        container.addView(convertView);
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, notifyDataSetChanged destroys and rebuilds every page, and those
        // pages pass through the pool.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        try {
            LiveBannerEn news = (LiveBannerEn) v.getTag();
            // Only banners with a positive business id open the detail screen, and any exception
            // during the tap is swallowed.
            if (news != null && news.getBiz_id() > 0) {
                LiveDetailActivity.start(v.getContext(), news.getBiz_id());
            }
        } catch (Exception ignored) {

        }
    }
}
