package com.jalvidor.base.ui.fragment;

/**
 * Supplies a display title and a hook to ask for a refresh.
 */
public interface TitledActionProvider {

    public String getTitle();

    public void onRefresh();
}
