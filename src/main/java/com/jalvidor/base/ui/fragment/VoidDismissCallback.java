/*
 * Callback fired when something is dismissed, carrying no data.
 */
package com.jalvidor.base.ui.fragment;

public interface VoidDismissCallback {

    public void onDismiss();
}
