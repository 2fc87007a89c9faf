/*
 * Contract a host gives its magazine image pages: magazine data, id and loading.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.entity.MagazineReadEn;

public interface MagazineImageDelegate {

    public MagazineReadEn getMagazine();

    public long getMagazineId();

    public void loadData();
}
