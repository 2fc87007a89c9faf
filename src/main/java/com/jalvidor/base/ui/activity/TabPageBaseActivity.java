/*
 * Template for tabbed screens: onCreate applies the indicator theme, loads the shared tab layout,
 * runs the prepareTabs hook, then asks the subclass for titles, optional icons and fragments, and
 * wires them into a ViewPager linked to a TabPageIndicator. Subclasses must return non-null
 * titles, because their length sets the pager's offscreen limit. currentTab is read when the pager
 * is built, so a subclass can choose the starting tab in prepareTabs.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalvidor.base.thirdpart.pager.TabPageIndicator;
import com.jalvidor.base.ui.adapter.TabFragmentAdapter;
import com.jalvidor.luye.R;

import java.util.List;

public abstract class TabPageBaseActivity extends TitlebarActivity implements ViewPager.OnPageChangeListener {

    protected int currentTab = 0;
    protected ViewPager viewPager;

    private TabPageIndicator tabIndicator;
    private List<? extends Fragment> fragments;
    private String[] tabTitles;
    private int[] tabIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the indicator in the inflated layout uses the
        // StyledIndicators style.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.layout_base_tab_page);

        // Runs before the title, icon and fragment getters, so a subclass can prepare data and
        // currentTab here.
        prepareTabs();

        tabTitles = getTabTitles();
        tabIcons = getTabIcons();
        fragments = createFragments();

        initPager();
    }

    protected void prepareTabs() {

    }

    /**
     * Returns null by default, so the adapter receives no icons unless a subclass overrides this.
     */
    protected int[] getTabIcons() {
        return null;
    }

    protected abstract String[] getTabTitles();

    protected abstract List<? extends Fragment> createFragments();

    private void initPager() {
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, tabIcons, fragments);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        viewPager.setAdapter(adapter);
        // The limit counts pages kept on each side of the current one, so with the number of tabs
        // as the limit every tab's fragment stays alive.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
        // The starting page comes from currentTab, which is 0 unless a subclass changed it before
        // this point.
        tabIndicator.setCurrentItem(currentTab);
    }

    protected void selectTab(int tab, boolean smoothScroll) {
        tabIndicator.selectTab(tab, smoothScroll);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator's highlighted tab in step with the pager, without animation.
        tabIndicator.selectTab(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
