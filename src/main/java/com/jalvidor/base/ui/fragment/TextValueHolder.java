/*
 * Declares the same String getter and setter pair as TextValueAccessor, as a separate type.
 */
package com.jalvidor.base.ui.fragment;

public interface TextValueHolder {
    String getText();

    void setText(String text);
}
