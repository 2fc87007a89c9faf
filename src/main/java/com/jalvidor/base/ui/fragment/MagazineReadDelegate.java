/*
 * Contract a host gives for reading a magazine: its data, title, content display and loading.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.entity.MagazineReadEn;

public interface MagazineReadDelegate {

    public MagazineReadEn getMagazine();

    public void showContent();

    public void loadData();

    public String getTitle();
}
