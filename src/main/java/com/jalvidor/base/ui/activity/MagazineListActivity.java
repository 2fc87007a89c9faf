/*
 * Shows a swipeable pager of magazines, one fragment per item, with the selected magazine's title
 * and latest volume shown below it. onCreate registers loadListener before building the views, and
 * initPager ends by calling loadData, which puts the empty container into its loading state and
 * asks the study API manager for the list. The answer comes back through onMagazines, which fills
 * the shared magazines list, refreshes the adapter and picks the starting page. currentMagazine
 * follows the selected page and is what the view-all button opens. The listener is unregistered in
 * onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.ui.fragment.MagazineFragment;
import com.jalvidor.base.ui.fragment.MagazineSelectionListener;
import com.jalvidor.base.ui.magazine.ForegroundToBackgroundTransformer;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class MagazineListActivity extends TitlebarActivity implements View.OnClickListener, MagazineSelectionListener{
    
    TextView magazineTxt;
    ViewPager viewPager;
    
    TextView titleView;
    TextView versionView;
    Button viewAllButton;
    EmptyEmbeddedContainer emptyContainer;
    
    PagerAdapter pagerAdapter;
    
    MagazineEn currentMagazine;
    /**
     * Stays null until the first successful load; the adapter reports zero pages while it is null,
     * so page callbacks that index into it can only come after data arrives.
     */
    ArrayList<MagazineEn> magazines;
    
    /**
     * Receives the result of loadMagazines, including the ones started by retry; it is registered
     * in onCreate before initViews triggers the first request.
     */
    private StudyApiResponseObserver loadListener = new StudyApiResponseObserver() {
        
        @Override
        public void onMagazines(boolean isSuccess, ArrayList<MagazineEn> list) {
            if (isSuccess){
                // Reset to normal first so that a successful retry clears the loading or retry
                // state; it is replaced right after by the no-data state when the list is null or
                // empty.
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                magazines = list;
                if (magazines == null || magazines.size() == 0){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }else {
                    // The first magazine is shown before the jump so the labels are filled even
                    // when no page change follows, e.g. with no item flagged as top the pager
                    // stays on page 0.
                    showMagazine(magazines.get(0));
                    pagerAdapter.notifyDataSetChanged();
                    // Only the first item flagged is_top is selected; the resulting page change
                    // runs onPageSelected, which moves the labels and currentMagazine to that
                    // item.
                    for (int i = 0; i < magazines.size(); i++) {
                        if (magazines.get(i).is_top()){
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }else {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    };
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_list_act);
        setTitle(getResources().getString(R.string.text_magazine));
        appRuntime.registerObserver(loadListener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(loadListener);
    }

    void initViews(){
        viewPager = (ViewPager) findViewById(R.id.magazine_viewpager);
        magazineTxt = (TextView) findViewById(R.id.magazine_txt);
        titleView = (TextView) findViewById(R.id.magazine_title);
        versionView = (TextView) findViewById(R.id.magazine_version);
        viewAllButton = (Button) findViewById(R.id.magazine_viewall);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        
        initPager();
    }
    
    void initPager(){
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.magazine_page_margin));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        viewPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());
        // Keeps up to five pages on each side of the current one alive, so nearby fragments are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showMagazine(magazines.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        // Swipes on the text area are forwarded to the pager
        magazineTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.onTouchEvent(event);
                // Returning true consumes the event, so the text view does not also handle the
                // swipe.
                return true;
            }
        });
        
        viewAllButton.setOnClickListener(this);
        
        loadData();
    }
    
    /**
     * Called after each load and on every page change; the version line is the update_to string
     * with the last volume appended directly.
     */
    void showMagazine(MagazineEn en){
        currentMagazine = en;
        titleView.setText(en.getTitle());
        versionView.setText(getResources().getString(R.string.update_to) + en.getLast_update_vol());
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.magazine_viewall:
                // Passes the magazine last shown by showMagazine, which is the one on the current
                // page.
                MagazineDetailActivity.launch(this, currentMagazine);
                break;
        }
    }
    
    /**
     * Shared by the first load and the retry button, so every request shows the loading state
     * until onMagazines answers.
     */
    void loadData(){
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        ((StudyApiManager) appRuntime.getManager(3)).loadMagazines();
    }

    @Override
    public void onMagazineSelected(MagazineEn en) {
        // Records the latest volume id as a string under the per-magazine cache key before the
        // reader opens for that same volume.
        SharedPrefs.getInstance().putString(MagazineDetailActivity.getPageCacheKey(this, en.getId()), Long.toString(en.getLast_update_vol_id())).commit();
        MagazineReadActivity.start(this, en.getLast_update_vol(), en.getId(), en.getLast_update_vol_id(), en.getLast_update_type(), en.getLast_update_url());
    }

    /**
     * Builds fragments on demand from the shared magazines list and may drop off-screen ones,
     * keeping only their saved state; notifyDataSetChanged in onMagazines makes it reread
     * getCount.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter{

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MagazineFragment.newInstance(magazines.get(position));
        }

        @Override
        public int getCount() {
            return magazines == null ? 0 : magazines.size();
        }
    }
}
