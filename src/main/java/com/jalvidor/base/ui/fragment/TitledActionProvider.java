package com.jalvidor.base.ui.fragment;

/**
 * Supplies the address waiting for confirmation and a hook to ask for a refresh.
 */
public interface TitledActionProvider {

    public String getPendingEmail();

    public void onRefresh();
}
