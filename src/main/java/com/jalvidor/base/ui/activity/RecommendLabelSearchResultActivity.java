/*
 * Shows label-based course search results in two tabs, a hottest tab and a newest tab, for the
 * label id and name passed in through start. prepareTabs reads the intent extras, sets the title
 * and fills the shared fragments3 list, which createFragments then hands to the tab base class. An
 * observer registered for the activity's lifetime receives course results and routes each result
 * to the fragment of the matching type. Like changes from a course detail make both tabs refresh.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.fragment.RecommendLabelSearchHottestResultFragment;
import com.jalvidor.base.ui.fragment.RecommendLabelSearchNewestResultFragment;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendLabelSearchResultActivity extends TabPageBaseActivity {
    /**
     * Built once, when the class is loaded, from the application's resources. The order must match
     * the order in which prepareTabs adds the hottest and newest fragments.
     */
    private static final String[] tabTitles = new String[]{
            ElnApplication.getInstance().getString(R.string.hotest_course),
            ElnApplication.getInstance().getString(R.string.newest_course),
    };
    // Forwards course results and like changes to the tab fragments
    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

        @Override
        public void onTrainingDetail(boolean success, TrainingCourseEn courseDetailEn, boolean isLike, String errMsg) {
            // Only like changes matter here; the success flag and course detail are ignored, and
            // both tabs reload.
            if (isLike) {
                // The list is created with the activity, but it stays empty until prepareTabs
                // fills it, so an early callback loops over nothing.
                if (null != fragments3) {
                    for (Fragment fragment : fragments3) {
                        if (fragment instanceof RecommendLabelSearchHottestResultFragment) {
                            RecommendLabelSearchHottestResultFragment likeFragment = (RecommendLabelSearchHottestResultFragment) fragment;
                            likeFragment.refreshIfAdded();
                        } else if (fragment instanceof RecommendLabelSearchNewestResultFragment) {
                            RecommendLabelSearchNewestResultFragment likeFragment = (RecommendLabelSearchNewestResultFragment) fragment;
                            likeFragment.refreshIfAdded();
                        }
                    }
                }
            }
        }

        @Override
        public void onNewestCourses(boolean success, String keyword, List<OptionalCourseEn> courses) {
            // Newest results go only to the newest fragment; the keyword is passed along
            // unchanged.
            if (null != fragments3) {
                for (Fragment fragment : fragments3) {
                    if (fragment instanceof RecommendLabelSearchNewestResultFragment) {
                        RecommendLabelSearchNewestResultFragment likeFragment = (RecommendLabelSearchNewestResultFragment) fragment;
                        likeFragment.onSearchResult(success, keyword, courses);
                    }
                }
            }
        }

        @Override
        public void onHottestCourses(boolean success, String keyword, List<OptionalCourseEn> courses) {
            // Hottest results go only to the hottest fragment, mirroring onNewestCourses.
            if (null != fragments3) {
                for (Fragment fragment : fragments3) {
                    if (fragment instanceof RecommendLabelSearchHottestResultFragment) {
                        RecommendLabelSearchHottestResultFragment likeFragment = (RecommendLabelSearchHottestResultFragment) fragment;
                        likeFragment.onSearchResult(success, keyword, courses);
                    }
                }
            }
        }
    };
    /**
     * Shared by prepareTabs, which fills it, createFragments, which returns this same instance,
     * and the observer, which walks it. Its capacity of 2 matches the two tabs.
     */
    List<Fragment> fragments3 = new ArrayList<>(2);

    public static void start(Context context, String labelId, String labelName) {
        Intent intent = new Intent();
        intent.setClass(context, RecommendLabelSearchResultActivity.class);
        // prepareTabs reads these extra keys back, so the names must match there.
        intent.putExtra("label_id", labelId);
        intent.putExtra("label_name", labelName);
        context.startActivity(intent);
    }

    @Override
    protected String[] getTabTitles() {
        return tabTitles;
    }

    @Override
    protected List<? extends Fragment> createFragments() {
        return fragments3;
    }

    @Override
    protected void prepareTabs() {
        String labelId = getIntent().getStringExtra("label_id");
        setTitle(getIntent().getStringExtra("label_name"));
        // Both fragments get the same label id; the add order fixes the tab order to match
        // tabTitles.
        fragments3.add(RecommendLabelSearchHottestResultFragment.newInstance(labelId));
        fragments3.add(RecommendLabelSearchNewestResultFragment.newInstance(labelId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed in onDestroy, so results reach the fragments
        // only while the activity exists.
        appRuntime.registerObserver(dataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }
}
