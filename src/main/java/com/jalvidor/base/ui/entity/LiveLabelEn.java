package com.jalvidor.base.ui.entity;

/**
 * A label of a live session.
 */
public class LiveLabelEn {
    private String name;

    public String getName() {
        return name;
    }
}
