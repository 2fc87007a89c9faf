/*
 * Callback that receives the magazine the user picked.
 */
package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.entity.MagazineEn;

public interface MagazineSelectionListener {

    public void onMagazineSelected(MagazineEn magazine);
}
