/*
 * Feeds the dialog's string list into its ListView as one text row per item. A tap on a row goes
 * to the dialog's OnItemClickListener with that row's position.
 */
package com.jalvidor.base.ui.moment.dlg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.luye.R;

class ListDialogAdapter extends BaseAdapter {

    final ListDialog dialog;
    LayoutInflater inflater;

    ListDialogAdapter(ListDialog dialog) {
        this.dialog = dialog;
        inflater = LayoutInflater.from(dialog.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows zero rows.
        return dialog.items == null ? 0 : dialog.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }


    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // hands back its holder from the tag.
        if (view == null) {
            holder = new ViewHolder(this);

            view = inflater.inflate(R.layout.listdialog_item, viewGroup, false);
            holder.titleView = (TextView) view.findViewById(R.id.list_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String text = getItemText(position);

        holder.titleView.setText(text);

        // Set again on each bind so that a recycled view reports the position it now shows, not
        // the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.listener.onItemClick(position);
            }
        });

        return view;
    }

    public String getItemText(int position) {
        return dialog.items.get(position);
    }
}
