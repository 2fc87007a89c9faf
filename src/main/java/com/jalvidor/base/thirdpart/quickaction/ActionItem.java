/*
 * Plain holder for one popup entry's title, icon, selector drawable, click listener and title
 * colour.
 */
package com.jalvidor.base.thirdpart.quickaction;

import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;

/**
 * One entry of a QuickAction popup. A title colour of -1 keeps the layout's colour.
 */
public class ActionItem {

    private String title;
    private Drawable icon;
    private Drawable selector;
    private OnClickListener listener;
    private int titleColor = -1;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getSelector() {
        return selector;
    }

    /**
     * Passing -1 brings back the layout's own colour.
     */
    public void setTextColor(int color) {
        this.titleColor = color;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public OnClickListener getListener() {
        return listener;
    }
}
