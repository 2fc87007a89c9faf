package com.jalvidor.base.ui.fragment;

/**
 * Single no-argument confirmation callback.
 */
public interface EmptyCallback {

    public void onConfirm();
}
