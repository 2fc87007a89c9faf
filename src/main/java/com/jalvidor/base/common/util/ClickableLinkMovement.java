/*
 * Lets links in a TextView work while a tap on plain text reaches the enclosing layout: when link
 * handling does not consume a finger lift, the parent ViewGroup's performClick runs and its result
 * is returned. One lazily created instance is shared through getInstance.
 */
package com.jalvidor.base.common.util;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {
	private static ClickableLinkMovement instance;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		boolean consume = super.onTouchEvent(widget, buffer, event);
		if(!consume && event.getAction() == MotionEvent.ACTION_UP) {
			ViewParent parentView = widget.getParent();
			if(parentView instanceof ViewGroup) {
				widget.setOnClickListener(null);
				consume = ((ViewGroup) parentView).performClick();
			}
		}
		return consume;
	}

	public static ClickableLinkMovement getInstance() {
		if(instance == null){
			instance = new ClickableLinkMovement();
		}
		return instance;
	}

}
