/*
 * Callback that delivers a single string result to its listener.
 */
package com.jalvidor.base.ui.fragment;

public interface StringResultCallback {

    public void onResult(String result);
}
