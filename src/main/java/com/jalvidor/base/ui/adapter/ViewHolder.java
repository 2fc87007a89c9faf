/*
 * Caches the child views of one row. from() keeps the holder in the row's plain tag, so a reused
 * row gets the same holder back, and findView looks each id up once and keeps the result in a
 * SparseArray.
 */
package com.jalvidor.base.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder
 */
public class ViewHolder {

    private final SparseArray<View> views;
    private View itemView;

    /**
     * @param view 预先加载好的布局，一般是convertView
     */
    private ViewHolder(View view) {
        this.itemView = view;
        this.views = new SparseArray<>();
    }

    /**
     * @param view 预先加载好的布局，一般是convertView
     * @return ViewHolder
     */
    public static ViewHolder from(View view) {
        // The row's plain tag must be a ViewHolder or null; any other tag object makes this cast
        // throw.
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = new ViewHolder(view);
            view.setTag(vh);
        }
        return vh;
    }

    /**
     * 根据id查找控件
     *
     * @param resId 控件id
     * @return 查找到的控件
     */
    public <E extends View> E findView(int resId) {
        View v = views.get(resId);
        // A null lookup is stored but reads back as absent, so a missing id is searched again on
        // every call.
        if (v == null) {
            v = itemView.findViewById(resId);
            views.put(resId, v);
        }
        // The cast is unchecked; asking for the wrong view type throws ClassCastException at the
        // caller's assignment.
        return (E) v;
    }

    public TextView getTextView(int resId) {
        return findView(resId);
    }

    public ImageView getImageView(int resId) {
        return findView(resId);
    }

    public View getRootView() {
        return itemView;
    }
}
