/*
 * Callbacks for paging through a document: previous, next, page change, and the start and end of a
 * seek.
 */
package com.jalvidor.base.ui.course.ui;

public interface PdfControlCallback
{
	public void onPrevPage();

	public void onNextPage();
	
	public void onPageChanged(int pageIndex);
	
	public void onSeekStart();
	
	public void onSeekEnd(int pageIndex);
}
