/*
 * Base for clickable text spans whose subclasses supply onClick; every such span is drawn in the
 * app's link color with the default underline turned off.
 */
package com.jalvidor.base.common.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.luye.R;

public abstract class ColoredClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ElnApplication.getInstance().getResources().getColor(R.color.link_text_color));
        ds.setUnderlineText(false);
    }
}
