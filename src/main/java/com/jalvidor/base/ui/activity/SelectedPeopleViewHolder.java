/*
 * Caches the name text view of one selected-contact row.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

class SelectedPeopleViewHolder {
    /**
     * 选择联系人
     */
    TextView nameText;
}
