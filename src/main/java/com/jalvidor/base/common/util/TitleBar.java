/*
 * Static helpers that set up a title bar inside a given view: the title text, a right side shown
 * either as a text button or as an icon button (showing one hides the other), and the left
 * button's click action. Each call looks its views up by id in contentView.
 */
package com.jalvidor.base.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.luye.R;

public class TitleBar {
	public static void setTitle(View contentView, String title) {
		TextView titleView = (TextView)contentView.findViewById(R.id.title);
		titleView.setText(title);
	}

	public static void setRightText(View contentView, String rightText, boolean disabled, boolean hasBackground, final ActionCallback action) {
		ImageView rightBtn = (ImageView)contentView.findViewById(R.id.right_btn);
		TextView rightTextView = (TextView)contentView.findViewById(R.id.title_right_tv);
		// Text mode hides the icon with GONE, so the icon takes no space.
		rightBtn.setVisibility(View.GONE);
		rightTextView.setVisibility(View.VISIBLE);
		
		rightTextView.setText(rightText);
		
		// INVISIBLE keeps the text's space but hides it, and a hidden view takes no taps.
		if (disabled) {
			rightTextView.setVisibility(View.INVISIBLE);
		}
		
		// With a background requested, nothing is set, so the layout's own background stays.
		if (!hasBackground) {
			rightTextView.setBackgroundColor(contentView.getResources().getColor(R.color.transparent));
		}
		
		// A null action leaves any listener set earlier in place.
		if (action != null) {
			rightTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					action.run();
				}
			});
		}
	}
	
	public static void setRightIcon(View contentView, int icon, boolean disabled, boolean hasBackground, final ActionCallback action) {
		ImageView rightBtn = (ImageView)contentView.findViewById(R.id.right_btn);
		TextView rightTextView = (TextView)contentView.findViewById(R.id.title_right_tv);
		rightBtn.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.GONE);
		
		// A non-positive icon keeps the image already shown.
		if (icon > 0) {
			rightBtn.setImageResource(icon);
		}
		
		if (disabled) {
			// Set after the VISIBLE above, so a disabled icon keeps its space but is hidden.
			rightBtn.setVisibility(View.INVISIBLE);
		}
		
		if (action != null) {
			rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					action.run();
				}
			});
		}
	}
	
	public static void setLeftButton(View contentView, final ActionCallback action) {
		View btn = contentView.findViewById(R.id.left_btn);
		// The listener is always replaced; a null action makes the button do nothing when clicked.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (action != null) {
					action.run();
				}
			}
		});
	}
}
