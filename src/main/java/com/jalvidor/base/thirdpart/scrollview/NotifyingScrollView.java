/*
 * A ScrollView that fades an overlay view and an optional drawable in as the content scrolls, and
 * passes the same 0 to 1 alpha to a listener. The fade spans the reference view's height minus the
 * overlay's height, and nothing happens until both of those views are set. It also reports zero
 * fading-edge strength on devices below Honeycomb.
 */
package com.jalvidor.base.thirdpart.scrollview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView {

	private OnAlphaChangeListener alphaChangeListener;

	private boolean suppressFadingEdge = true;

	private View referenceView;
	private Drawable fadeDrawable;
	private View overlayView;

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnAlphaChangeListener {
		void onAlphaChanged(float t);
	}

	public void setOnAlphaChangeListener(OnAlphaChangeListener alphaChangeListener) {
		this.alphaChangeListener = alphaChangeListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (null != referenceView && null != overlayView) {
			// Scroll distance over which the fade runs; e.g. a 600 px reference view with a 100 px
			// overlay gives 500.
			int bannerHeight = referenceView.getHeight() - overlayView.getHeight();
			// A bannerHeight of zero or less sends every non-negative scroll to the fully opaque
			// branch, so the division never runs with a zero divisor.
			if (y < bannerHeight) {
				// E.g. y = 250 over a bannerHeight of 500 gives alpha 0.5.
				float alpha = (float) ((y * 1.0) / bannerHeight);
				if (null != fadeDrawable) {
					// Scaled to the drawable's 0 to 255 range and truncated, so alpha 0.5 becomes
					// 127.
					int intValue = (int) ((255 * alpha));
					fadeDrawable.setAlpha(intValue);
				}
				if (null != overlayView) {
					overlayView.setAlpha(alpha);
				}

				if (null != alphaChangeListener) {
					alphaChangeListener.onAlphaChanged(alpha);
				}
			} else {
				// Past the banner, the drawable, the overlay and the listener all get full
				// opacity.
				if (null != fadeDrawable) {
					fadeDrawable.setAlpha(255);
				}
				if (null != overlayView) {
					overlayView.setAlpha(1f);
				}

				if (null != alphaChangeListener) {
					alphaChangeListener.onAlphaChanged(1f);
				}
			}
		}
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		// Below Honeycomb with suppression on, the top edge gets no fade; otherwise the ScrollView
		// default applies.
		if (suppressFadingEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return 0.0f;
		} else {
			return super.getTopFadingEdgeStrength();
		}
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		// Same rule as the top edge.
		if (suppressFadingEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return 0.0f;
		} else {
			return super.getBottomFadingEdgeStrength();
		}
	}

	public void setNotifyingByView(View referenceView) {
		this.referenceView = referenceView;
	}

	public void setOverlayView(View overlayView) {
		this.overlayView = overlayView;
	}

	public void setFadeDrawable(Drawable drawable) {
		this.fadeDrawable = drawable;
	}
}
