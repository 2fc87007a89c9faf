/*
 * Receives a home task item whenever its timed state is updated.
 */
package com.jalvidor.base.ui.home.entity;

public interface HomeTaskInterface {
    public void onItemChanged(HomeTaskItemEn item);
}
