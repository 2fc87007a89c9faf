/*
 * Shows a list of sort choices with a check mark on the selected one, and stretches a filler view
 * under the last row to fill empty space left in the list. The filler is clickable and calls
 * MoreRowClickListener. It is only used when the parent is not an XListView with pull-to-load
 * enabled.
 */
package com.jalvidor.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.luye.R;

import java.util.LinkedList;

public class SortChoiceAdapter extends BaseAdapter implements View.OnClickListener {

    private MoreRowClickListener listener;

    public void setListener(MoreRowClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter's own copy of the choices, filled by setItems; it is null until the first call,
     * so getCount returns 0 before then.
     */
    private LinkedList<String> items;

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Index of the checked row; an index outside the list leaves every row unchecked.
     */
    private int selectedIndex;

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        RelativeLayout view;
        if (convertView == null) {
            view = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_or_filter_item, parent, false);
        } else {
            view = (RelativeLayout) convertView;
        }
        view.setTag(R.id.tv_position, i);
        boolean loadMoreEnabled = false;
        if (parent instanceof XListView) {
            loadMoreEnabled = ((XListView)parent).getPullLoadEnable();
        }
        boolean addLastView = false;
        View lastView = view.findViewById(R.id.lastView);
        // Filler math: with parent height 1000, row height 100 and 4 rows, the rows take 400, so
        // the filler under the 4th row gets height 600. When the rows fill or exceed the parent,
        // no filler is added.
        if (!loadMoreEnabled) {
            int count = getCount();
            if (i + 1 == count) {
                int parentHeight = parent.getHeight();
                // Row height comes from the row's layout params, so it is only meaningful when the
                // layout gives that row an exact pixel height.
                int headerHeight = ((RelativeLayout.LayoutParams) view.findViewById(R.id.dropdown_row).getLayoutParams()).height;
                int allRowViewHeight = headerHeight * count;
                if (allRowViewHeight < parentHeight) {
                    addLastView = true;
                    if (lastView.getVisibility() != View.VISIBLE) {
                        lastView.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
                    params.height = parentHeight - allRowViewHeight;
                    lastView.setLayoutParams(params);
                    lastView.setOnClickListener(this);
                }
            }
        }
        // A recycled view may still show a filler from an earlier position, so the filler is
        // hidden and its listener cleared.
        if (!addLastView) {
            if (lastView.getVisibility() != View.GONE) {
                lastView.setVisibility(View.GONE);
            }
            lastView.setOnClickListener(null);
        }
        TextView textView = view.findViewById(R.id.sort_type_text);
        ImageView checkedView = view.findViewById(R.id.is_checked);
        textView.setText(items.get(i));
        // The unchecked icon is set INVISIBLE rather than GONE, so it keeps its space in the row.
        if (i == selectedIndex) {
            if (checkedView.getVisibility() != View.VISIBLE) {
                checkedView.setVisibility(View.VISIBLE);
            }
            view.setSelected(true);
        } else {
            if (checkedView.getVisibility() != View.INVISIBLE) {
                checkedView.setVisibility(View.INVISIBLE);
            }
            view.setSelected(false);
        }
        return view;
    }

    /**
     * The given list is copied into this adapter's own list; the list view is not notified here.
     */
    public void setItems(LinkedList<String> items, int checkedIndex) {
        if (this.items == null) {
            this.items = new LinkedList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        this.selectedIndex = checkedIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lastView: {
                if (listener != null) {
                    listener.onMoreClick();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
