/*
 * Callback run when the empty layout's retry button is clicked.
 */
package com.jalvidor.base.ui.empty;

public interface EmptyRetryListener {
	/**点击重试按钮时回调
	 * 
	 */
	void onRetry();
}
