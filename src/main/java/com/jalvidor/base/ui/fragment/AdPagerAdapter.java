/*
 * Shows the host fragment's banners in a view pager and opens a target screen when one is tapped.
 * With two or more banners it reports Integer.MAX_VALUE pages and folds each position back onto
 * the list, so the pager appears to loop without end. Page views go through a stack: destroyItem
 * pushes them, and instantiateItem pops one or inflates a new one when the stack is empty. It
 * reads banners, bannerCount, placeholderRes and mActivity from AdFragment, which must be set
 * before any page is built.
 */
package com.jalvidor.base.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.LotteryWebActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.activity.WebViewActivity;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.lib.util.StringUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

class AdPagerAdapter extends PagerAdapter {

	// pool of views to reuse
	ArrayStack<View> recycled = new ArrayStack<View>();
	final AdFragment fragment;

	AdPagerAdapter(AdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// With zero or one banner the count is the real size, so a single banner shows one fixed
		// page and no looping.
		if (fragment.banners.size() < 2)
			return fragment.banners.size();
		// Each position above the real size is mapped onto a banner by the modulo in
		// instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// The view is pushed before removal so the next instantiateItem reuses it instead of
		// inflating a new cell.
		recycled.push(view);
		container.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View newView;
		if (recycled.isEmpty()) {
			newView = View.inflate(fragment.mActivity, R.layout.ad_cell, null);
		} else {
			newView = recycled.pop();
		}
		SimpleDraweeView iv_ad = (SimpleDraweeView) newView
				.findViewById(R.id.iv_ad);

		if (fragment.placeholderRes == 0) {
			fragment.placeholderRes = R.drawable.ad_default;
		}

		// bannerCount must be nonzero here; for example, with 3 banners position 7 gives 7 % 3 =
		// 1, the second banner.
		int pos = position % fragment.bannerCount;
		HomeBannerEn banner = fragment.banners.get(pos);
		// The click handler reads the banner from this tag, so a recycled view always acts on the
		// banner it was last bound to.
		iv_ad.setTag(banner);
		iv_ad.setController(ImageUrlHelper.buildController(
				iv_ad.getController(), banner.image_url));
		iv_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeBannerEn bannerEn = (HomeBannerEn) v.getTag();
				// Only banners with link_switch equal to 1 react to taps; all others ignore them.
				if (bannerEn.link_switch == 1) {
					switch (bannerEn.link_type) {
					case HomeBannerEn.TYPE_LINK: // url
						// A link containing the lottery marker opens the lottery screen; a link
						// that is neither that nor a URL does nothing.
						if(bannerEn.link_url.contains("dx://lottery?")){
							LotteryWebActivity.launch(fragment.mActivity);
						}else if (StringUtils.isUrl(bannerEn.link_url)) {
							WebViewActivity.start(fragment.mActivity, bannerEn.link_url,
									fragment.mActivity.getResources().getString(R.string.ad_title));
						}
						break;
					case HomeBannerEn.TYPE_COURSE: // course
						// Course and exam targets need getPlan() to be set on the banner, because
						// its id is passed on.
						CourseDetailActivity.startCourseInPlan(
								fragment.mActivity, bannerEn.getPlan().getId(),
								bannerEn.link_course_id);
						break;
					case HomeBannerEn.TYPE_LOTTERY:
						LotteryWebActivity.launch(fragment.mActivity);
						break;
					case HomeBannerEn.TYPE_EXAM: // exam
						ExamDetailActivity.start(fragment.mActivity, bannerEn.link_course_id + "",
								bannerEn.link_course_name,bannerEn.solution_id,
								bannerEn.getPlan().getId(),
								bannerEn.getPlan().getName());
						break;
					case HomeBannerEn.TYPE_TRANIN_CLASS: // training course
						TrainingCourseDetailActivity.start(fragment.mActivity, bannerEn.link_course_id + "");
						break;
					default:
						break;
					}
				}
			}
		});

		container.addView(newView);
		return newView;
	}
}
