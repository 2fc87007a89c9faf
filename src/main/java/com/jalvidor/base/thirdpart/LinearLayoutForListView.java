/*
 * Lays out one child per adapter item in a vertical LinearLayout and records each child by
 * position in childViews, so that AdapterDataSetObserver can add, remove and rebind them when the
 * data changes. setAdapter is the entry point: it unregisters from any earlier adapter, registers
 * a fresh observer and rebuilds every child. Detaching from the window unregisters the observer,
 * and onAttachedToWindow registers nothing again, so after a reattach the layout sees data changes
 * only once setAdapter is called again.
 */
package com.jalvidor.base.thirdpart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.jalvidor.lib.log.FLog;

public class LinearLayoutForListView extends LinearLayout {
    
    Adapter adapter;
    
    /**
     * Null until setAdapter runs reloadViews.
     */
    SparseArray<View> childViews;
    
    private AdapterDataSetObserver dataSetObserver;

    public LinearLayoutForListView(Context context) {

        super(context);
        
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        
    }
    
    /**
     * Clears all children and the position map before rebuilding, so no old view survives a new
     * adapter.
     */
    private void reloadViews(){
        removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        
        int count = adapter.getCount();
        childViews = new SparseArray<View>();
        
        addViews(0, count);   
    }
    
    /**
     * count is an end position, not a number of views: addViews(2, 5) creates positions 2, 3 and
     * 4, each from getView with no view to reuse.
     */
    final void addViews(int offset, int count){
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        
        for(int i=offset; i<count; i++){
            View child = adapter.getView(i, null, this);
            childViews.put(i, child);
            addView(child, lp);
        }
    }
    
    // 从下标from倒序移除子视图，直到下标count（含）
    final void removeChildViews(int from, int count){
        for(int i=from; i>=count; i--){
            removeView(childViews.get(i));
            childViews.remove(i);
        }
    }

    public void setAdapter(Adapter adapter) {
        if(this.adapter != null && dataSetObserver != null){
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            this.dataSetObserver = null;
            this.adapter = null;
        }
        
        this.adapter = adapter;
        this.dataSetObserver = new AdapterDataSetObserver(this);
        this.adapter.registerDataSetObserver(dataSetObserver);
        
        reloadViews();
    }
    
    public Adapter getAdapter(){
        return this.adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FLog.d("AdapterDataSetObserver.java", "onDetachedFromWindow");
        if(adapter != null && dataSetObserver != null){
            FLog.d("AdapterDataSetObserver.java", "unregisterDataSetObserver");
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }
}
