/*
 * Receives the four taps H5ControlBarView forwards: menu, full screen, refresh and show-bar.
 */
package com.jalvidor.base.ui.course.ui;

public interface H5ControlBarListener
{
    public void onMenuClick();
    public void onFullScreenClick();
    public void onRefreshClick();
    public void onShowBar();
}
