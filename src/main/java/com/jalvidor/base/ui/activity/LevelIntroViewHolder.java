/*
 * Holds the three text views of one LevelIntroAdapter row.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

class LevelIntroViewHolder {

    TextView levelNameView;

    TextView expAmountView;

    TextView expRangeView;
}
