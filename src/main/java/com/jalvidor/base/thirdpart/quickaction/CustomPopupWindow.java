/*
 * Wraps a PopupWindow tied to an anchor view: the constructor builds the window, installs a touch
 * interceptor that dismisses it on outside touches, then runs the onInit hook. A subclass must
 * call setContentView before display, which runs onBeforeShow and applies the background, sizing
 * and touch flags. display does not show the window; the caller positions and shows it afterwards.
 */
package com.jalvidor.base.thirdpart.quickaction;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopupWindow {

	private View contentView;
	protected final View anchor;
	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;
	public Drawable background = null;

	public CustomPopupWindow(View anchor) {
		this.anchor = anchor;
		this.popupWindow = new PopupWindow(anchor.getContext());
		// An ACTION_OUTSIDE touch dismisses the popup and consumes the event; any other touch
		// returns false so the window handles it normally.
		this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

					return true;
				}

				return false;
			}
		});

		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);

		// Runs inside the superclass constructor, so a subclass override executes before that
		// subclass's own fields are assigned.
		onInit();
	}

	protected void onInit() {
	}

	protected void onBeforeShow() {
		// the default empty implementation does nothing
	}

	/**
	 * Throws IllegalStateException when no content view was set, before onBeforeShow runs.
	 */
	protected void display() {
		if (null == contentView) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}

		onBeforeShow();

		// With no background chosen, an empty BitmapDrawable is installed so the window always has
		// a background drawable.
		if (null == background) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
		this.popupWindow.setContentView(contentView);
	}

	public void dismiss() {
		this.popupWindow.dismiss();
	}

}
