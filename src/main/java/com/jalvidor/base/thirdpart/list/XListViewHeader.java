/*
 * Inflates the pull-down header into a container whose height starts at 0, so nothing shows until
 * its owner sets a visible height from the pull. State numbers switch the hint text and the
 * progress bar.
 */
package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.luye.R;

/**
 * Pull-down header of XListView; its visible height grows with the pull.
 * States: 0 = pull to refresh, 1 = release to refresh, 2 = refreshing.
 */
public class XListViewHeader extends LinearLayout {

	private View container;
	private TextView hintView;
	private ProgressBar progressBar;

	public XListViewHeader(Context context) {
		super(context);
		container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Bottom gravity keeps the content pinned to the lower edge while the container is still
		// shorter than it.
		setGravity(Gravity.BOTTOM);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		setState(0);
	}

	public void setState(int state) {
		// Outside state 2 the bar is INVISIBLE rather than GONE, so it keeps its space and the
		// hint does not shift.
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		if (state == 1) {
			hintView.setText(R.string.xlistview_header_hint_ready);
		} else if (state == 2) {
			hintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			hintView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Clamped at 0. A pull of -30 from height 20 sets 0, not a negative value, which layout
		// params would read as MATCH_PARENT or WRAP_CONTENT.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the layout-param height, not the measured one, so it reflects the last value
		// set, even before the next layout pass.
		return container.getLayoutParams().height;
	}
}
