/*
 * Caches the content, image-grid and time views of one scene card, so recycled rows skip the view
 * lookups.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.lib.ui.widget.ExpandableTextView;

class SceneViewHolder {
    ExpandableTextView contentView;
    NineGridlayout imagesView;
    TextView timeView;
}
