package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.luye.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * custom listview
 * 
 * ListView with the support for "Pull to Refresh" and "Load More".
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	public final static int SCROLL_DURATION = 400; // scroll back duration

	/**
	 * -1 means no gesture in progress; onTouchEvent reseeds it from the next event.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener
	private IXListViewListener listViewListener; // the refresh listener.

	// -- header view
	private XListViewHeader headerView;

	// header view content, use it to calculate the Header's height. And hide
	// it when disable pull refresh.
	RelativeLayout headerContent;
	private TextView headerTime;
	/**
	 * Set once after the first layout and 0 before that; pulling the header taller than this arms
	 * a refresh.
	 */
	int headerContentHeight; // header view content's height

	// -- footer view
	private XListViewFooter footerView;

	// feature
	private boolean pullLoadEnabled; // add support for "Load More"
	private boolean pullRefreshEnabled = true; // add support for "Pull to Refresh"

	// status
	private boolean loading; // is loading more data or not
	private boolean refreshing = false; // is refreshing data or not

	/**
	 * From onScroll, so it counts the header and footer too.
	 */
	private int totalItemCount;

	// other
	private int scrollTarget; // 0 is header, otherwise footer

	/**
	 * The footer is added only on the first setAdapter, so repeated calls never stack footers; on
	 * older platforms it must come before super.setAdapter.
	 */
	private boolean footerAdded = false;

    String refreshTime = "";

    /**
     * True until the first pull move of a gesture, so onPullStart fires once per gesture.
     */
    boolean pulling = false;

    boolean scrolling = false; // is scrolling or not
	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list listens to itself; setOnScrollListener is overridden to only store the caller's
		// listener, which is then forwarded to.
		super.setOnScrollListener(this);
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		// Added here, so the header is always position 0.
		addHeaderView(headerView);
		footerView = new XListViewFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderHeightLayoutListener(this));
		// Net starting state after these three calls: pull refresh on, load more off.
		setPullEnable(true);
		setPullLoadEnable(false);
		setPullRefreshEnable(true);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {

		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Enabling load more resets loading, so a load already in progress is forgotten.
			loading = false;
			footerView.show();
			footerView.setState(0);
			// both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	public boolean getPullLoadEnable() {
		return pullLoadEnabled;
	}

	/** enable or disable both pull down refresh and load more feature */
	public void setPullEnable(boolean enable) {
		this.setPullRefreshEnable(enable);
		this.setPullLoadEnable(enable);
	}

	/** stop refresh, reset header view. */
	public void resetHeader() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	/** stop load more, reset footer view */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerView.setState(0);
		}
	}

    /**
     * set last refresh time
     * 
     * @param time
     */
    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeaderTime();
    }

    public void updateHeaderTime() {
        headerTime.setText(TimeFormatter.format(refreshTime));
    }

	private void notifyXScroll() {
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScroll(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// Delta may be negative; pushing back up shrinks the header.
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing) {
			// State 1 beyond the full content height, 0 otherwise; the state is left alone while
			// refreshing.
			if (headerView.getVisiableHeight() > headerContentHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		// scroll to top each time
		setSelection(0);
	}

	/**
	 * reset header view's height.
	 */
	public void resetHeaderHeight() {
		// Animates the header to 0, or to headerContentHeight while refreshing. E.g. refreshing,
		// height 180, content 120: scrolls by -60 over 400 ms.
		int height = headerView.getVisiableHeight();
		if (height == 0) {// not visible.
			return;
		}
		// refreshing and header isnt shown fully. do nothing.
		if (refreshing && height <= headerContentHeight) {
			// While refreshing, a header no taller than its content is left as is.
			return;
		}
		int finalHeight = 0; 
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		// Tells computeScroll to apply the scroller to the header height rather than the footer
		// margin.
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height,SCROLL_DURATION);
		invalidate();
	}
	
	final void startLoadMore() {
		// Set first, so the automatic trigger in onScrollStateChanged does not fire again until
		// stopLoadMore or setPullLoadEnable.
		loading = true;
		footerView.setState(2);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when the first event seen is not a down.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				pulling = true;
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Pulls only at the top with refresh on, and only moving down or with the header
				// already showing, so pushing up shrinks it. The move is damped by OFFSET_RADIO: a
				// 90 px pull grows the header by 50 px.
				if (getFirstVisiblePosition() == 0
						&& (headerView.getVisiableHeight() > 0 || deltaY > 0)
						&& pullRefreshEnabled) {
					if (pulling) {
						pulling = false;
						if (listViewListener != null) {
							listViewListener.onPullStart();
						}
                        updateHeaderTime();
					}
					// the first item is showing, header has shown or pull down.
					updateHeaderHeight(deltaY / OFFSET_RADIO);
					notifyXScroll();
				}
				break;
			// Up, cancel and any other action end the gesture: a refresh starts if the header was
			// pulled taller than its content, then the header animates back.
			default:
				pulling = true;
				lastY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					// invoke refresh
					if (pullRefreshEnabled
							&& headerView.getVisiableHeight() > headerContentHeight && !refreshing) {
						refreshing = true;
						headerView.setState(2);
						if (listViewListener != null) {
							listViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// The scroller drives the header height (target 0) or the footer bottom margin.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyXScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

        scrolling = scrollState != SCROLL_STATE_IDLE;

		// load more automatically when scrolled to the bottom
		if (getLastVisiblePosition() > totalItemCount - 2 && !loading
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && pullLoadEnabled) {
			// Loads more once idle with the last visible position past totalItemCount - 2; with 22
			// items, header and footer included, that is position 21, the footer.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * stop refresh and load more, then update the refresh time.
	 * @param disableLoadMore
	 * 			 disable load more if true, enable it otherwise.
	 */
	public void onRefreshComplete(boolean disableLoadMore) {
		resetHeader();
		stopLoadMore();
		setRefreshTime(formatTime(System.currentTimeMillis()));
		if(disableLoadMore){
			setPullLoadEnable(false);
		}else{
			setPullLoadEnable(true);
		}
	}
	
	/**
	 * format time. yyyy-MM-dd HH:mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(new Date(time));
	}
	
	public void setXListViewListener(IXListViewListener l) {
		listViewListener = l;
	}

	/**
	 * you can change the value to control pull
	 */
	private static final float OFFSET_RADIO = 1.8f;

/**
 * XListViewListener the callback of XListView.
 */
public interface IXListViewListener {
    /** on pull down, need user to refresh its section. */ 
    void onRefresh();
    
    /** user can judge whether need to load more */
    void onLoadMore();
    
    /** just notify user, when pull down to refresh. */
    void onPullStart();
}
}
