package com.jalvidor.base.ui.magazine;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page turn where the page leaving to the left shrinks into the background and the page coming
 * from the right grows to the front.
 */
public class ForegroundToBackgroundTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float height = page.getHeight();
        float width = page.getWidth();
        float scale = Math.max(position > 0 ? 1f : Math.abs(1f + position), 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(width * 0.5f);
        page.setPivotY(height * 0.5f);
        page.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
    }
}
