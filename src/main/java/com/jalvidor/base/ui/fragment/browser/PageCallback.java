/*
 * Lets a page report that it is ready and supply the URL it loads.
 */
package com.jalvidor.base.ui.fragment.browser;

public interface PageCallback {
	void onPageReady();

	String getPageUrl();
}
