/*
 * Wraps the scroll view's single child in a vertical LinearLayout that holds the header, any added
 * content and the footer. Vertical drags at the top of the scroll grow the header by the drag
 * divided by 1.8. On release, a header taller than its content starts onRefresh and is held open
 * until stopRefresh collapses it. Scrolling to the bottom of the inner layout calls onLoadMore
 * when auto and pull load are both on and no load is running. The loading flag is cleared only by
 * setPullLoadEnable.
 */
package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalvidor.luye.R;

/**
 * ScrollView with "Pull to Refresh" and "Load More": its content sits between an XListViewHeader
 * and an XListViewFooter.
 */
public class XScrollView extends ScrollView {

	/**
	 * Drag divisor: a 90 px finger move grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private XListViewHeader headerView;
	private View headerContent;
	private XListViewFooter footerView;
	private LinearLayout layout;
	private IXScrollViewListener listener;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean autoLoadEnabled = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no touch is being tracked. onTouchEvent resets it to -1 at the end of each gesture.
	 */
	private float lastY = -1;

	public XScrollView(Context context) {
		this(context, null);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		headerView = new XListViewHeader(context);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		footerView = new XListViewFooter(context);
		layout.addView(headerView);
		layout.addView(footerView);
		// Calls super.addView because this class's own addView overrides put children into the
		// inner layout instead.
		super.addView(layout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The footer starts hidden. Pull-load stays off until it is enabled.
		setPullLoadEnable(false);
	}

	/** The content goes between the header and the footer. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Inserts each child just before the last child, which is the footer. The index and params
		// passed in are ignored, and each child gets match-parent width and wrap-content height.
		layout.addView(child, layout.getChildCount() - 1,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addView(View child) {
		addView(child, -1, null);
	}

	@Override
	public void addView(View child, int index) {
		addView(child, index, null);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		addView(child, -1, params);
	}

	public void setIXScrollViewListener(IXScrollViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// This is the only place that clears loading, so auto-load can fire again only after this
		// method is called.
		loading = false;
		if (!enable) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnabled = enable;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// Does nothing when no refresh is running.
			headerView.setState(0);
			headerView.setVisiableHeight(0);
		}
	}

	private void startLoadMore() {
		loading = true;
		footerView.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN never reached this view.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Works only at scroll top, and only when the header is already showing or the
				// finger moves down, so an upward move shrinks an open header. A deltaY of 36
				// grows the header by 20 px.
				if (pullRefreshEnabled && getScrollY() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
					headerView.setVisiableHeight((int) (deltaY / OFFSET_RADIO) + headerView.getVisiableHeight());
					if (!refreshing) {
						// Past the content's full height the hint changes to release-to-refresh.
						// While a refresh is running the state is left as it is.
						headerView.setState(headerView.getVisiableHeight() > headerContent.getHeight() ? 1 : 0);
					}
					// Consumes the move so the scroll view does not also scroll.
					return true;
				}
				break;
			// Up, cancel and any other action end the gesture here.
			default:
				lastY = -1;
				if (pullRefreshEnabled && headerView.getVisiableHeight() > 0) {
					if (!refreshing && headerView.getVisiableHeight() > headerContent.getHeight()) {
						refreshing = true;
						headerView.setState(2);
						if (listener != null) {
							listener.onRefresh();
						}
					}
					// A refreshing header settles at exactly the content's height. Otherwise it
					// collapses to 0.
					headerView.setVisiableHeight(refreshing ? headerContent.getHeight() : 0);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The bottom edge is visible once t plus the view height reaches the inner layout's
		// height. For example, t 1200 with a height of 800 against a layout of 2000 triggers a
		// load.
		if (autoLoadEnabled && pullLoadEnabled && !loading
				&& t + getHeight() >= layout.getHeight()) {
			startLoadMore();
		}
	}

	/**
	 * Callbacks of XScrollView.
	 */
	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
