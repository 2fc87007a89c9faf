package com.jalvidor.base.thirdpart.layout;

/**
 * Called when the user asks to add an image while fewer than 9 are selected.
 */
public interface DynImageLayout$OnAddImageListener {
    void onAddImage();
}
