/*
 * Single-method contract for parts that can reload their magazine content on request.
 */
package com.jalvidor.base.ui.fragment;

public interface MagazineRefreshable {

    public void refresh();
}
