/*
 * Caches a department row's name TextView so FollowDepartmentAdapter.getView can rebind recycled
 * rows without findViewById.
 */
package com.jalvidor.base.ui.adapter;

import android.widget.TextView;

class DepartmentViewHolder {
    final FollowDepartmentAdapter adapter;
    TextView nameView;
    DepartmentViewHolder(FollowDepartmentAdapter adapter) {
        this.adapter = adapter;
    }
}
