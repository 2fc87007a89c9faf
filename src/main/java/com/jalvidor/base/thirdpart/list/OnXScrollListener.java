package com.jalvidor.base.thirdpart.list;

import android.view.View;
import android.widget.AbsListView;

/**
 * you can listen ListView.OnScrollListener or this one. it will invoke
 * onXScroll when header/footer scroll.
 */
public interface OnXScrollListener extends AbsListView.OnScrollListener {
	/**
	 * Called on each header pull move and on each scroller step of the header or footer.
	 */
	public void onXScroll(View view);
}
