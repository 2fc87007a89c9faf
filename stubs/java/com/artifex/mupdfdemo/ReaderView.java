/*
 * Stand-in for MuPDF's ReaderView (com.artifex.mupdfdemo): shows the view of the displayed page
 * of its adapter, filling the reader.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * MuPDF's ReaderView keeps the neighbouring pages laid out beside the current one, scrolls between
 * them and zooms. Here the only child is the current page's view, sized to fill the reader.
 */
public class ReaderView extends AdapterView<Adapter> {

    public abstract static class ViewMapper {
        public abstract void applyToView(View view);
    }

    private Adapter adapter;
    private int current;

    public ReaderView(Context context) {
        super(context);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        refresh(false);
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public void setDisplayedViewIndex(int index) {
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            current = index;
            refresh(false);
            onMoveToChild(index);
        }
    }

    protected void onMoveToChild(int index) {
    }

    /** Builds the displayed page's view again. */
    public void refresh(boolean reflow) {
        // The reflow argument is ignored in this stub.
        View old = getSelectedView();
        removeAllViewsInLayout();
        if (adapter != null && current < adapter.getCount()) {
            addViewInLayout(adapter.getView(current, old, this), 0, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) {
            mapper.applyToView(getChildAt(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
