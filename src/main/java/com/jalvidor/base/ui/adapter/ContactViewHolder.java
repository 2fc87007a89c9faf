/*
 * Caches a contact row's looked-up views, stored in the row's tag.
 */
package com.jalvidor.base.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ContactViewHolder {
	SimpleDraweeView icon;
	TextView name;
	TextView message;
	CheckBox checkBox;
}
