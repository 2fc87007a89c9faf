/*
 * Callback for a MessageDialog button tap, given the dialog and button.
 */
package com.jalvidor.base.common.util;

import android.view.View;

public interface OnDialogButtonListener {
	void onButtonClick(MessageDialog dlg, View v);
}
