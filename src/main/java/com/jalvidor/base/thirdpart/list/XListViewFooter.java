/*
 * Builds the load-more footer from an inflated layout and lets its owner switch between hint and
 * progress views by state number, pad the content's bottom, and collapse or restore the content's
 * height. Every method works on views looked up once in the constructor, so the layout must
 * contain all three ids.
 */
package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.luye.R;

/**
 * Load-more footer of XListView. States: 0 = normal, 1 = release to load, 2 = loading.
 */
public class XListViewFooter extends LinearLayout {

	private View content;
	private View progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		// Inflated with no parent, then added with an explicit match-parent width and wrap-content
		// height.
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content = footer.findViewById(R.id.xlistview_footer_content);
		progressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// State 2 shows only the progress bar. Any other value shows the hint, which reads the
		// ready text for 1 and the normal text otherwise, so an unknown state looks like 0.
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		hintView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		hintView.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Negative values are floored, so a height of -5 gives a bottom margin of 0.
		lp.bottomMargin = Math.max(height, 0);
		content.setLayoutParams(lp);
	}

	/** Collapses the footer so the list shows no empty row. */
	public void hide() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	/**
	 * Undoes hide by giving the content its wrap-content height again.
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}
}
