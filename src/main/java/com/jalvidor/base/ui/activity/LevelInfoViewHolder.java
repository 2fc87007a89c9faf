/*
 * Caches the name, credit and time views of one LevelInfoAdapter row, kept as that row's tag.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

class LevelInfoViewHolder {

    final LevelInfoAdapter adapter;

    TextView nameView;

    TextView creditView;

    TextView timeView;

    LevelInfoViewHolder(LevelInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
