/*
 * Callback that delivers a single text message to its listener.
 */
package com.jalvidor.base.ui.fragment;

public interface MessageCallback {

    public void onMessage(String message);
}
