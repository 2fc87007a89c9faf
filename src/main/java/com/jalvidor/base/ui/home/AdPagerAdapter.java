/*
 * Supplies pages for AdBanner's ViewPager by reading the owner's ads, adCount, context and
 * placeholderRes on every call. With two or more ads it reports Integer.MAX_VALUE pages and maps
 * each position back onto the list with modulo, which gives an endless carousel; with fewer ads it
 * reports the real size. Pages removed in destroyItem are pushed onto an ObjectStack, and
 * instantiateItem reuses them before inflating new ones. Each page shows the ad image, using the
 * placeholder drawable while loading and on failure. Its click handler routes on link_type to a
 * detail or web screen when link_switch is 1.
 */
package com.jalvidor.base.ui.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.LotteryWebActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.activity.WebViewActivity;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.StringUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Pager adapter used for AD displaying
 */
class AdPagerAdapter extends PagerAdapter {
    /**
     * The banner whose fields every call reads; the adapter keeps no copy of the ads.
     */
    final AdBanner owner;

    AdPagerAdapter(AdBanner adBanner) {
        owner = adBanner;
    }

    /**
     * Pages detached in destroyItem, reused last-in-first-out by instantiateItem so ad_cell need
     * not be inflated again.
     */
    ObjectStack<View> recycledViews = new ObjectStack<View>();

    @Override
    public int getCount() {
        // E.g. 0 ads give 0 pages, 1 ad gives 1 page, and 3 ads give Integer.MAX_VALUE pages for
        // endless swiping.
        return owner.ads.size() < 2 ? owner.ads.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycledViews.push((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;

        // Checking isEmpty first is required because pop assumes the stack holds at least one
        // view.
        if (recycledViews.isEmpty()) {
            v = View.inflate(owner.context, R.layout.ad_cell, null);
        } else {
            v = recycledViews.pop();
        }

        SimpleDraweeView adImage = (SimpleDraweeView) v
                .findViewById(R.id.iv_ad);

        if (owner.placeholderRes == 0) {
            // The default is written back into the owner, so later pages skip this substitution.
            owner.placeholderRes = R.drawable.ad_default;
        }

        // Uses the adCount captured in setupAds; e.g. adCount 3 and position 301 give ad index 1.
        position = position % owner.adCount;
        HomeBannerEn ad = owner.ads.get(position);

        // The click listener reads the ad back from this tag, so it always acts on the ad the view
        // was last bound to, recycled views included.
        adImage.setTag(ad);

        com.facebook.drawee.generic.GenericDraweeHierarchyBuilder builder =
                new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(owner.context.getResources());

        // The hierarchy is rebuilt on every bind, recycled views included; the same placeholder
        // drawable serves as the failure image, and both are stretched with FIT_XY.
        adImage.setHierarchy(builder
                .setFailureImage(owner.context.getResources().getDrawable(owner.placeholderRes), ScaleType.FIT_XY)
                .setPlaceholderImage(owner.context.getResources().getDrawable(owner.placeholderRes), ScaleType.FIT_XY)
                .build());
        adImage.setController(ImageUrlHelper.buildController(adImage.getController(), ad.image_url));

        adImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HomeBannerEn ad = (HomeBannerEn) view.getTag();

                // 1表示开启
                if (ad.link_switch == 1) {
                    FLog.d("AdHelper", "onClick() type=" + ad.link_type + " c_name=" + ad.link_course_name);
                    // Link types that match no case do nothing on click.
                    switch (ad.link_type) {
                        case HomeBannerEn.TYPE_LINK:

                            // The lottery marker is checked before the URL test, so such a link
                            // opens the lottery screen even if it is a valid URL; links that are
                            // neither are ignored.
                            if (ad.link_url.contains("dx://lottery?")) {
                                LotteryWebActivity.launch(owner.context);
                            } else if (StringUtils.isUrl(ad.link_url)) {
                                // Valid URLs open the survey screen when Survey2WebActivity
                                // recognises them and the generic web view otherwise; both get the
                                // ad_title string as their title.
                                if (Survey2WebActivity.isSurveyUrl(ad.link_url)) {
                                    Survey2WebActivity.launchByUrl(owner.context, ad.link_url, owner.context.getResources().getString(R.string.ad_title));
                                } else {
                                    WebViewActivity.start(owner.context, ad.link_url, owner.context.getResources().getString(R.string.ad_title));
                                }
                            }

                            break;
                        case HomeBannerEn.TYPE_COURSE:
                            // The course, exam and solution cases call ad.getPlan().getId(), so
                            // those ads need a non-null plan.
                            CourseDetailActivity.startCourseInPlan(owner.context, ad.getPlan().getId(), ad.link_course_id);
                            break;
                        case HomeBannerEn.TYPE_LOTTERY:
                            LotteryWebActivity.launch(owner.context);
                            break;
                        case HomeBannerEn.TYPE_EXAM:
                            ExamDetailActivity.start(owner.context, Integer.toString(ad.link_course_id),
                                    ad.link_course_name, ad.solution_id, ad.getPlan().getId(), ad.getPlan().getName());
                            break;
                        case HomeBannerEn.TYPE_TRANIN_CLASS:
                            TrainingCourseDetailActivity.start(owner.context, Integer.toString(ad.link_course_id));
                            break;
                        case HomeBannerEn.TYPE_SURVEY:
                            Survey2WebActivity.launch(owner.context, Integer.toString(ad.link_course_id));
                            break;
                        case HomeBannerEn.TYPE_SOLUTION:
                            SolutionCourseDetailActivity.start(owner.context, String.valueOf(ad.getPlan().getId()), Integer.toString(ad.link_course_id));
                            break;
                    }
                }
            }
        });

        // The page must be in the container before it is returned; ViewPager then matches it
        // through isViewFromObject.
        container.addView(v);
        return v;
    }
}
