/*
 * Callback for a tapped row, given its zero-based index in the dialog's item list.
 */
package com.jalvidor.base.ui.moment.dlg;

public interface OnItemClickListener {

    public void onItemClick(int position);

}
