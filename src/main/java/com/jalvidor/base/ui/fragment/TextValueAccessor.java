/*
 * Declares a getter and setter pair for a single String text value.
 */
package com.jalvidor.base.ui.fragment;

public interface TextValueAccessor {
    String getText();

    void setText(String text);
}
