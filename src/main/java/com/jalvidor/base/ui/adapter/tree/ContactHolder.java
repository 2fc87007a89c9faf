/*
 * Caches the views of one contact tree row, which holds both a group cell and a contact cell, so
 * getView skips repeated findViewById lookups.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ContactHolder {
    View groupCell;
    View childCell;

    ImageView groupArrow;
    TextView groupName;

    SimpleDraweeView headImage;
    TextView contactName;
    TextView contactMessage;
    CheckBox checkBox;
}
