/*
 * A dialog shell whose background and content view are supplied by MessageDialogBuilder, plus
 * static helpers that either build and show it or only build it. The builder fills background and
 * contentView before show, and onCreate then applies them. Button taps go through one shared click
 * listener that calls the stored positive or negative listener and then closes the dialog, unless
 * that listener called keepOpen.
 */
package com.jalvidor.base.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvidor.luye.R;

public class MessageDialog extends Dialog {
	/**
	 * Reset to false before each button listener runs; only a keepOpen() call during that listener
	 * stops the dialog closing.
	 */
	boolean keepOpen = false;
	Drawable background;
	View contentView;
	OnDialogButtonListener positiveListener;
	OnDialogButtonListener negativeListener;

	public MessageDialog(Context context) {
		super(context);
		Window window = this.getWindow();
		// Feature requests must come before any content is set, which is why this runs in the
		// constructor rather than onCreate.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.setDimAmount(0.3f);// 背景变暗程度
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields come from MessageDialogBuilder.createDialog; a dialog built only through the
		// constructor gets null for each here.
		this.getWindow().setBackgroundDrawable(background);
		setCancelable(true);
		this.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_positive:
				keepOpen = false;
				if (positiveListener != null) {
					positiveListener.onButtonClick(MessageDialog.this, v);
				}
				if (keepOpen == false) {
					dismiss();
				}
				break;
			case R.id.dialog_negative:
				keepOpen = false;
				if (negativeListener != null) {
					negativeListener.onButtonClick(MessageDialog.this, v);
				}
				if (keepOpen == false) {
					// Positive closes with dismiss() and negative with cancel(), so only the
					// negative path fires an OnCancelListener.
					cancel();
				}
				break;
			}
		}
	};

	public void keepOpen() {
		keepOpen = true;
	}

	/**
	 * Finds the template's content TextView; with a custom view lacking that id the result is
	 * null.
	 */
	public TextView getContentView() {
		return (TextView) findViewById(R.id.dialog_content);
	}

	/**
	 * Shows at once, with no positive listener.
	 */
	public static MessageDialog showMessage(Context context, String title,
			CharSequence content, String positiveText) {
		return showMessage(context, title, content, positiveText, null);
	}

	/**
	 * Builds without showing; the caller must call show().
	 */
	public static MessageDialog showCancelable(Context context, String title,
			CharSequence content, String positiveText, OnDialogButtonListener positiveListener) {
		return createMessage(context, title, content, positiveText, positiveListener, true, true);
	}

	/**
	 * Builds without showing, like the five-argument form, but with a negative button too.
	 */
	public static MessageDialog showCancelable(Context context, String title,
			CharSequence content, String positiveText, OnDialogButtonListener positiveListener,
			String negativeText, OnDialogButtonListener negativeListener) {
		return new MessageDialogBuilder(context)
				.setTitle(title)
				.setContent(content)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.createDialog();
	}

	public static MessageDialog showMessage(Context context, String title,
			CharSequence content, String positiveText,
			OnDialogButtonListener positiveListener) {
		return new MessageDialogBuilder(context)
				.setTitle(title)
				.setContent(content)
				.setPositiveButton(positiveText, positiveListener)
				.show();
	}

	public static MessageDialog createMessage(Context context, String title,
			CharSequence content, String positiveText,
			OnDialogButtonListener positiveListener, boolean isCancelable, boolean canceledOnTouchOutside) {
		return new MessageDialogBuilder(context)
				.setTitle(title)
				.setContent(content)
				.setPositiveButton(positiveText, positiveListener)
				.setCancelable(isCancelable)
				.setCanceledOnTouchOutside(canceledOnTouchOutside)
				.createDialog();
	}

	public static MessageDialog showTwoButtons(Context context, String title,
											   CharSequence content, String positiveText,
											   OnDialogButtonListener positiveListener, String negativeText,
											   OnDialogButtonListener negativeListener) {
		return new MessageDialogBuilder(context)
				.setTitle(title)
				.setContent(content)
				.setPositiveButton(positiveText,positiveListener)
				.setNegativeButton(negativeText,negativeListener)
				.show();
	}

	/**
	 * Builds without showing, unlike showTwoButtons.
	 */
	public static MessageDialog createTwoButtons(Context context, String title,
												 CharSequence content, String positiveText,
												 OnDialogButtonListener positiveListener, String negativeText,
												 OnDialogButtonListener negativeListener) {
		return new MessageDialogBuilder(context)
				.setTitle(title)
				.setContent(content)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.createDialog();
	}

	/**
	 * The custom view replaces the whole template, so no title, text or buttons are added and no
	 * button listeners are wired.
	 */
	public static MessageDialog showView(Context context, View view) {
		return new MessageDialogBuilder(context)
				.setCustomView(view)
				.show();
	}
}
