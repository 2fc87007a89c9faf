/*
 * Serves as the base for one page of search results: subclasses supply the adapter and
 * loadNextPage, and this class owns an XListView and an empty view. Subclasses switch between the
 * two with showListView and showEmptyView. Pull-refresh repeats onSearch with the stored keyword,
 * and load-more calls loadNextPage. enableLoadMore, disableLoadMore and onLoadFinished control the
 * footer, and these helpers do nothing until the view exists. The static highlightKeyword colours
 * the keyword inside result text.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.luye.R;

/**
 * One page of the Q&A search: a list of results paged by loadNextPage, or an empty view.
 */
public abstract class SearchResultBaseFragment extends BaseFragment implements XListView.IXListViewListener {

    protected XListView listView;
    protected View emptyView;
    private String searchKey;

    public abstract BaseAdapter createAdapter();

    protected abstract void loadNextPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_base, container, false);
        listView = (XListView) view.findViewById(R.id.module_lg_search_result_listView);
        emptyView = view.findViewById(R.id.module_lg_search_result_nodataLL);
        // Both pull gestures start disabled; load-more is turned on only through enableLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // createAdapter is called once each time the view is created.
        listView.setAdapter(createAdapter());
        return view;
    }

    /** A new keyword: subclasses clear their results and request the first page. */
    public void onSearch(String keyword) {
        // Kept so onRefresh can repeat the same search.
        searchKey = keyword;
        // Load-more stays off for the new keyword until a subclass calls enableLoadMore.
        disableLoadMore();
    }

    public void onLoadFinished() {
        if (listView != null) {
            listView.stopLoadMore();
        }
    }

    public void showEmptyView() {
        // listView is null before onCreateView, so these helpers can be called early without
        // effect; emptyView is assigned together with it.
        if (listView != null) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showListView() {
        if (listView != null) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void enableLoadMore() {
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
    }

    public void disableLoadMore() {
        if (listView != null) {
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        // Repeats the search with the stored keyword, which is null if onSearch has not run yet.
        onSearch(searchKey);
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onPullStart() {
    }

    /** The content with each occurrence of the keyword coloured; null for null content. */
    public static CharSequence highlightKeyword(Activity activity, String content, String keyword) {
        if (content == null) {
            return null;
        }
        SpannableString text = new SpannableString(content);
        // With no activity to read the colour from, or an empty keyword, the text is returned
        // without styling.
        if (activity == null || TextUtils.isEmpty(keyword)) {
            return text;
        }
        int color = activity.getResources().getColor(R.color.link_text_color);
        // Matching is case-sensitive and resumes after each match's end, so matches never overlap:
        // content "aaaa" with keyword "aa" gets spans at 0-2 and 2-4.
        int index = content.indexOf(keyword);
        while (index >= 0) {
            text.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = content.indexOf(keyword, index + keyword.length());
        }
        return text;
    }
}
