/*
 * Single callback that is fired when some work completes.
 */
package com.jalvidor.base.ui.fragment;

public interface Completable {

    public void onComplete();
}
