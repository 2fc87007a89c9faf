/*
 * Stand-in for MuPDF's MuPDFReaderView (com.artifex.mupdfdemo): a tap reports onHit and
 * onTapMainDocArea; a horizontal swipe reports onDocMotion and turns the page.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.MotionEvent;

public class MuPDFReaderView extends ReaderView {

    private float downX;
    private float scale = 1;

    public MuPDFReaderView(Context context) {
        super(context);
    }

    public void setmScale(float scale) {
        this.scale = scale;
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    protected void onHit(Hit item) {
    }

    /**
     * MuPDF's reader pinch-zooms and flings. This stub only tells a tap from a swipe wider than an
     * eighth of the view, and a swipe turns exactly one page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) < getWidth() / 8f) {
                onHit(Hit.Nothing);
                onTapMainDocArea();
            } else {
                onDocMotion();
                setDisplayedViewIndex(getDisplayedViewIndex() + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
