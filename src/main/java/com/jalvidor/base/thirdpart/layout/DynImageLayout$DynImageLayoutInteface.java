package com.jalvidor.base.thirdpart.layout;

/**
 * Checked before the gallery opens on an image tap; returning false blocks it.
 */
public interface DynImageLayout$DynImageLayoutInteface {
    boolean isAllowed();
}
