package com.jalvidor.base.ui.course.ui;

/**
 * What the course browser's top menu asks of its host: restart from the first node, or close.
 */
public interface PlayerEventListener
{
    void openFirstNode();
    void closeTopMenu();
}
