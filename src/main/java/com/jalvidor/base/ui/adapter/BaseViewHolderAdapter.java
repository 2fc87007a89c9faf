/*
 * Base for list adapters that inflate one layout per row and hand each row to a subclass's
 * bindView. getView reuses convertView when one is given, wraps it with ViewHolder.from and binds
 * the item at that position. Subclasses supply only the layout id and the binding.
 */
package com.jalvidor.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {
    private int layoutId;
    protected List<T> items;


    public BaseViewHolderAdapter(List<T> list) {
        items = list;
        // Called from the constructor before subclass field initializers run, so overrides must
        // return a constant rather than read subclass fields.
        layoutId = getLayoutId();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions and a null list give null, and bindView then receives that null
        // as data.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }
        T data = getItem(position);
        ViewHolder holder = ViewHolder.from(view);
        bindView(holder, data, position);
        return holder.getRootView();
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(ViewHolder holder, T data, int position);

}
