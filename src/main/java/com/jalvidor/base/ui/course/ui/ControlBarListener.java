/*
 * Receives the menu and full-screen taps that GalleryControlBarView forwards.
 */
package com.jalvidor.base.ui.course.ui;

public interface ControlBarListener
{
    public void onMenuClick();
    public void onFullScreenClick();
}
