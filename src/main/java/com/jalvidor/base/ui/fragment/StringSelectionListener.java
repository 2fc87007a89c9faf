/*
 * Callback receiving either one chosen string or a from/to id pair.
 */
package com.jalvidor.base.ui.fragment;

public interface StringSelectionListener {

    public void onSelected(String value);

    public void onSelectedPair(String fromBizId, String toBizId);
}
