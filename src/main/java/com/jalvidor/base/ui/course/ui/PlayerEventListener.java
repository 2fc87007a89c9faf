package com.jalvidor.base.ui.course.ui;

/**
 * Lifecycle hooks a player receives on resume and pause.
 */
public interface PlayerEventListener
{
    void onResume();
    void onPause();
}
