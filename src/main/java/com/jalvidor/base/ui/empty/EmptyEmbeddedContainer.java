/*
 * Covers the views inflated into this FrameLayout with one EmptyLayout that shows the empty state.
 * setType forwards the style to that layout, and its two-argument form also installs a click
 * listener. The setEmptyInterface overloads adapt three kinds of listener to the layout's
 * EmptyRetryListener.
 */
package com.jalvidor.base.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts one content view and an EmptyLayout over it that shows the loading, retry or no-data state.
 */
public class EmptyEmbeddedContainer extends FrameLayout {

	/** Retry callback that gets the clicked view. */
	public interface EmptyInterface {
		void onClickAction(View view);
	}

	private EmptyLayout emptyLayout;

	private EmptyStyle type = EmptyStyle.EmptyStyle_NORMAL;

	public EmptyEmbeddedContainer(Context context) {
		this(context, null);
	}

	public EmptyEmbeddedContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		emptyLayout = new EmptyLayout(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation so that it is the last child and draws over the content.
		addView(emptyLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public EmptyStyle getType() {
		return type;
	}

	public void setType(EmptyStyle style) {
		type = style;
		// The listener and clickability are cleared on every call, so a click handler from an
		// earlier two-argument call stops catching clicks.
		emptyLayout.setOnClickListener(null);
		emptyLayout.setClickable(false);
		// NOSEARCH is shown as NODATA, while getType still returns NOSEARCH.
		emptyLayout.setType(style == EmptyStyle.EmptyStyle_NOSEARCH ? EmptyStyle.EmptyStyle_NODATA : style);
	}

	/** Shows the no-data state; a click on it goes to the listener. */
	public void setType(EmptyStyle style, final EmptyStyle.EmptyListener listener) {
		// The one-argument call clears the listener, so it must run before the new listener is
		// set.
		setType(style);
		emptyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	public void setEmptyInterface(EmptyRetryListener listener) {
		emptyLayout.setEmptyInterface(listener);
	}

	public void setEmptyInterface(final EmptyInterface listener) {
		emptyLayout.setEmptyInterface(new EmptyRetryListener() {
			@Override
			public void onRetry() {
				// The container itself is passed as the clicked view.
				listener.onClickAction(EmptyEmbeddedContainer.this);
			}
		});
	}

	public void setEmptyInterface(final EmptyStyle.EmptyStyleInterface listener) {
		emptyLayout.setEmptyInterface(new EmptyRetryListener() {
			@Override
			public void onRetry() {
				listener.emptyRetryOnclick();
			}
		});
	}

	public void setNoDataDefault(int res) {
		emptyLayout.setNoDataDefault(res);
	}

	public void setNoDataDefault(String text) {
		emptyLayout.setNoDataDefault(text);
	}

	public void setEmptyViewForSearchCourse(String keyword) {
		emptyLayout.setEmptyViewForSearchCourse(keyword);
	}
}
