/*
 * Shows a course's pictures in a ViewPager, with a control bar holding a seek bar and an "n /
 * total" label. Every page change posts resolveRunnable on the UI handler. That runnable refreshes
 * the progress and, when the last page shows and imageLoaded is set, marks the node read and tells
 * the host once. imageLoaded and postResolveRunnable are package-visible. refreshView goes back to
 * the first page and reads the read status again from the current event.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.base.ui.course.ui.ControlBarListener;
import com.jalvidor.base.ui.course.ui.GalleryControlBarView;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;

/**
 * An image courseware: its pictures in a pager. Reaching the last loaded picture reads the node.
 */
public class GalleryFragment extends BaseBrowserFragment<BrowserDelegate> implements ControlBarListener {

    /**
     * Must be true before reaching the last page can read the node; refreshView resets it to false
     * and nothing in this class sets it true.
     */
    boolean imageLoaded;
    private boolean mHasRead;
    private ViewPager viewPager;
    private GalleryPagerAdapter adapter;
    private GalleryControlBarView controlBar;

    /**
     * Runs on the UI handler; the null checks cover a post that fires once the delegate or pager
     * is gone. With 5 pictures the node is read when getCurrentItem() is 4.
     */
    private final Runnable resolveRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDelegate == null || viewPager == null) {
                return;
            }
            updateProgress();
            if (!mHasRead && imageLoaded && viewPager.getCurrentItem() == adapter.getCount() - 1) {
                mHasRead = true;
                mDelegate.onCourseFinish();
            }
        }
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.gallery_dialog_view_pager);
        adapter = new GalleryPagerAdapter(this, mActivity);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Even with delay 0 the check goes through the handler, so it runs on a later pass
                // of the UI loop rather than inside the listener.
                postResolveRunnable(0L);
            }
        });
        BrowserEvent event = mDelegate.getCurrentEvent();
        if (event != null) {
            setTitle(event.name);
            // Status 1 marks the node as already read, so reaching the end will not call
            // onCourseFinish again.
            mHasRead = event.status == 1;
        }
        return view;
    }

    @Override
    protected View onCreateControlBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        controlBar = new GalleryControlBarView(mActivity);
        controlBar.setControlBarCallback(this);
        updateProgress();
        return controlBar;
    }

    void postResolveRunnable(long delay) {
        // Removing before posting keeps at most one check pending, so quick page changes lead to a
        // single run.
        ThreadPool.getUIHandler().removeCallbacks(resolveRunnable);
        ThreadPool.getUIHandler().postDelayed(resolveRunnable, delay);
    }

    private void updateProgress() {
        if (controlBar != null && adapter != null) {
            controlBar.setSeekBarMax(adapter.getCount());
            // Items count from 0 but the bar counts from 1: item 0 of 5 sets progress 1 and shows
            // "1 / 5".
            controlBar.setSeekBarProgress(viewPager.getCurrentItem() + 1);
            controlBar.setText((viewPager.getCurrentItem() + 1) + " / " + adapter.getCount());
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending check so it cannot run after the fragment is destroyed.
        ThreadPool.getUIHandler().removeCallbacks(resolveRunnable);
        super.onDestroy();
    }

    @Override
    public boolean hasRead() {
        return mHasRead;
    }

    @Override
    public void pauseCourse() {
    }

    @Override
    public void resumeCourse() {
    }

    @Override
    public void refreshView() {
        imageLoaded = false;
        // The pager takes the adapter's count again before it jumps to the first page without
        // animation.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        BrowserEvent event = mDelegate.getCurrentEvent();
        if (event != null) {
            setTitle(event.name);
            mHasRead = event.status == 1;
        }
        updateProgress();
    }

    @Override
    public void notifyCourseFinish(boolean status) {
        mHasRead = true;
    }

    @Override
    public void onMenuClick() {
        mDelegate.exitCourse();
    }

    @Override
    public void onFullScreenClick() {
        mDelegate.toggleOrientation();
    }
}
