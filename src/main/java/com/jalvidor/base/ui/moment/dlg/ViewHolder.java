/*
 * Keeps a row's title view as the view's tag, so ListDialogAdapter can skip findViewById when it
 * reuses the row.
 */
package com.jalvidor.base.ui.moment.dlg;

import android.widget.TextView;

class ViewHolder {

    final ListDialogAdapter adapter;
    TextView titleView;

    ViewHolder(ListDialogAdapter adapter) {
        this.adapter = adapter;
    }

}
