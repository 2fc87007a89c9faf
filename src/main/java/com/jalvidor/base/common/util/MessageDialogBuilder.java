/*
 * Collects texts, listeners, flags and an optional custom view as plain fields; createDialog reads
 * them to assemble a MessageDialog from the generate_dialog_main template or from the custom view,
 * and show() also displays it. Because nothing is applied until createDialog, setters may be
 * chained in any order. The builder writes the listeners, background and content view into the
 * dialog's package-level fields, which its onCreate and shared button listener later read.
 */
package com.jalvidor.base.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.luye.R;

public class MessageDialogBuilder {
	private Context context;
	private String titleText;
	private CharSequence contentText;
	private String positiveText;
	private String negativeText;
	private Drawable background;
	private OnDialogButtonListener positiveListener;
	private OnDialogButtonListener negativeListener;
	/**
	 * Both default to true, so a dialog closes on back and outside taps unless told otherwise.
	 */
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;
	private View customTitleView;
	private View customView;
	private View customContentView;
	
	public MessageDialogBuilder(Context context) {
		this.context = context;
		// Loaded once here and handed to each dialog this builder creates.
		background = context.getResources().getDrawable(R.drawable.dialog_background);
	}
	
	public MessageDialogBuilder setCanceledOnTouchOutside(
			boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}
	
	public MessageDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	public MessageDialogBuilder setTitle(String titleText) {
		this.titleText = titleText;
		return this;
	}
	
	public MessageDialogBuilder setContent(CharSequence contentText) {
		// Text and an inflated content layout exclude each other; whichever setter runs last wins.
		this.contentText = contentText;
		this.customContentView = null;
		return this;
	}
	
	public MessageDialogBuilder setContentLayout(int layout) {
		// Inflated with no parent, so the root's own layout params are dropped; createDialog
		// supplies its own.
		this.customContentView = LayoutInflater.from(context).inflate(layout, null);
		this.contentText = null;
		return this;
	}
	
	public MessageDialogBuilder setPositiveButton(String text, OnDialogButtonListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}
	
	public MessageDialogBuilder setNegativeButton(String text, OnDialogButtonListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}
	
	public MessageDialogBuilder setCustomView(View view) {
		this.customView = view;
		return this;
	}
	
	public MessageDialog createDialog() {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		View contentView = null;
		// A custom view skips the template, so title, content and button settings are ignored.
		if (customView != null) {
			contentView = customView;
		} else {
			LinearLayout dialogContentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.generate_dialog_main, null);
			contentView = dialogContentView;
			
			TextView title = (TextView) dialogContentView.findViewById(R.id.dialog_title);
            View lineTitle = dialogContentView.findViewById(R.id.dialog_title_line);
			// The title row and its divider are hidden when no title text is given.
			if (customTitleView == null && titleText != null) {
				title.setText(titleText);
			} else {
				title.setVisibility(View.GONE);
				lineTitle.setVisibility(View.GONE);
                if (customTitleView != null) {
                    int indexOfChild = dialogContentView.indexOfChild(lineTitle);
                    dialogContentView.addView(customTitleView, indexOfChild + 1);
                }
			}
			
			TextView content = (TextView) dialogContentView.findViewById(R.id.dialog_content);
			// The custom layout goes right after the hidden TextView, with a 5-pixel top margin
			// since LayoutParams margins are in pixels.
			if (customContentView != null) {
				content.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 5;
				int indexOfChild = dialogContentView.indexOfChild(content);
				dialogContentView.addView(customContentView, indexOfChild + 1, params);
			} else {
				content.setText(contentText);
			}
			
			TextView positive = (TextView) dialogContentView.findViewById(R.id.dialog_positive);
			TextView negative = (TextView) dialogContentView.findViewById(R.id.dialog_negative);
			// A null negative text hides that button and leaves its listener off the dialog.
			if (negativeText == null) {
				negative.setVisibility(View.GONE);
			} else {
				negative.setText(negativeText);
				dialog.negativeListener = negativeListener;
			}
			
			dialog.positiveListener = positiveListener;
			// The positive button always shows; null text becomes empty.
			if (positiveText == null) {
				positiveText = "";
			}
			positive.setText(positiveText);
			// Both buttons share the dialog's listener, which tells them apart by view id.
			positive.setOnClickListener(dialog.buttonClickListener);
			negative.setOnClickListener(dialog.buttonClickListener);
		}
		
		// Handed over for MessageDialog.onCreate to apply when the dialog is shown.
		dialog.background = background;
		dialog.contentView = contentView;
		
		return dialog;
	}
	
	public MessageDialog show() {
		MessageDialog dialog = createDialog();
		dialog.show();
		return dialog;
	}
}
