/*
 * Pages between two search result fragments, problems at position 0 and answers at position 1.
 * Both are created once in the constructor and returned by position. setSearchKeyword forwards one
 * keyword to both fragments, so the two pages search together.
 */
package com.jalvidor.base.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.SearchAnswerResultFragment;
import com.jalvidor.base.ui.fragment.SearchProblemResultFragment;
import com.jalvidor.base.ui.fragment.SearchResultBaseFragment;

class SearchResultPagerAdapter extends FragmentPagerAdapter {
    final QuestionSearchResultActivity searchActivity;
    private final SearchResultBaseFragment[] fragments;
    
    public SearchResultPagerAdapter(QuestionSearchResultActivity searchActivity, FragmentManager fm) {
        super(fm);
        this.searchActivity = searchActivity;
        // The array length fixes the page count at two, which getCount reports.
        fragments = new SearchResultBaseFragment[2];
        fragments[0] = new SearchProblemResultFragment();
        fragments[1] = new SearchAnswerResultFragment();
    }

    @Override
    public Fragment getItem(int position) {
       // Returns the same stored instance on every call instead of creating a fragment.
       return getFragment(position);
    }

    public BaseFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    public void setSearchKeyword(String keyWord) {
        // Each fragment receives the keyword, not only the visible page.
        for(int i=0;i<getCount();i++) {
            fragments[i].onSearch(keyWord);
        }
    }
}
