/*
 * Keeps section headers pinned at the top while scrolling. notifyStickyAttributeChanged walks the
 * single content child and collects tagged views into stickyViews. updateStuck, run on every
 * scroll and layout, picks the lowest one that has scrolled past the top and how far the next one
 * pushes it up. dispatchDraw then paints that view a second time over the normal children at the
 * scrolled top edge. stickyViews stays empty, and nothing is pinned, until
 * notifyStickyAttributeChanged has been called.
 */
package com.jalvidor.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView whose children tagged "sticky" stay drawn at its top once scrolled past, each until
 * the next sticky child pushes it out. Call notifyStickyAttributeChanged() after changing tags.
 */
public class StickyScrollView extends ScrollView {

    private static final String STICKY_TAG = "sticky";
    private final List<View> stickyViews = new ArrayList<>();
    private View stuck;
    private int stuckOffset;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyStickyAttributeChanged() {
        stickyViews.clear();
        if (getChildCount() > 0) {
            collect(getChildAt(0));
        }
        updateStuck();
        invalidate();
    }

    private void collect(View view) {
        Object tag = view.getTag();
        // A tag matches when it is a String that contains "sticky", so "sticky-header" counts too;
        // once a view matches, its descendants are not searched, so sticky views nested inside it
        // are never collected.
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /**
     * getTop is relative to the direct parent only, so tops are summed up the parent chain to get
     * the y inside the scrolled content; a view at 20 inside a group at 300 gives 320.
     */
    private int topInContent(View view) {
        int top = 0;
        View v = view;
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top;
    }

    private void updateStuck() {
        View current = null;
        View next = null;
        for (View v : stickyViews) {
            if (v.getVisibility() != VISIBLE) {
                continue;
            }
            // current ends as the lowest visible sticky view whose top is at or above the scroll
            // position, and next as the closest one still below it; invisible and gone views are
            // skipped.
            if (topInContent(v) <= getScrollY()) {
                if (current == null || topInContent(v) > topInContent(current)) {
                    current = v;
                }
            } else if (next == null || topInContent(v) < topInContent(next)) {
                next = v;
            }
        }
        stuck = current;
        stuckOffset = 0;
        if (current != null && next != null) {
            // When the next header comes within the stuck header's height of the top, the offset
            // goes negative and pushes it up: scrollY 1000, next at 1030 and height 50 give 1030 -
            // 1000 - 50 = -20. Farther away, min keeps the offset at 0.
            stuckOffset = Math.min(0, topInContent(next) - getScrollY() - current.getHeight());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStuck();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateStuck();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pinned copy covers them; the canvas is moved down to the
        // scrolled top edge plus the push-up offset, and across by the padding plus the view's own
        // left.
        super.dispatchDraw(canvas);
        if (stuck != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() + stuck.getLeft(), getScrollY() + stuckOffset);
            stuck.draw(canvas);
            canvas.restore();
        }
    }
}
