/*
 * Callback for a long press on a view that returns a boolean.
 */
package com.jalvidor.base.common.util;

import android.view.View;

/**
 * Desc : view长按事件
 */
public interface ViewLongClickListener {
    boolean onViewLongClick(View v);
}
