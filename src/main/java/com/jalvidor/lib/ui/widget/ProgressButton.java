/*
 * Draws a circular progress indicator: a background disc, a slice filled clockwise from the top in
 * proportion to the progress, and the percentage centred as text. setProgress clamps the value,
 * updates the accessibility description and invalidates, so onDraw repaints with the new sweep.
 * onMeasure asks for a 56dp square unless the parent's spec decides otherwise.
 */
package com.jalvidor.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that fills clockwise with the progress (0 to 100) and shows it in its middle.
 */
public class ProgressButton extends View {

    private static final int MAX = 100;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int size;
    private int progress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The preferred side is 56dp in pixels, so at density 2 it is 112 px; resolveSize in
        // onMeasure keeps it under a wrap-content spec and gives way to an exact size.
        size = (int) (56 * density);
        circlePaint.setColor(0xFFDDDDDD);
        progressPaint.setColor(0xFF2C7BE5);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0, which keeps the
        // sweep within one full turn.
        this.progress = Math.max(0, Math.min(MAX, progress));
        setContentDescription(this.progress + "%");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(0, 0, getWidth(), getHeight());
        canvas.drawOval(oval, circlePaint);
        // Angle -90 starts at the top, and the sweep is 360 * progress / 100 degrees, so 25 gives
        // 90 degrees, a quarter turn clockwise; useCenter true draws a pie wedge, not a ring.
        canvas.drawArc(oval, -90, 360f * progress / MAX, true, progressPaint);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down far enough to centre the glyphs vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
