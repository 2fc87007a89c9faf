/*
 * Runs keyword searches for answers in pages on top of SearchResultBaseFragment, whose listView
 * and view-switching helpers it uses. createAdapter builds the answer list and LGSearchAdapter
 * together; onSearch resets paging, sends the keyword to the adapter and requests page 1;
 * loadNextPage requests the current page. onAnswersLoaded appends each reply, moves the page
 * forward and decides between the empty view and the list with load-more on or off.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.lg.LGSearchAdapter;
import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAnswerResultFragment extends SearchResultBaseFragment {

    /**
     * 1-based page to request; advanced only after a non-empty batch.
     */
    private int page = 1;
    private String keyword;
    private LGSearchAdapter adapter;
    /**
     * Null until createAdapter runs; the same list the adapter reads.
     */
    private List<ModuleLGProblemAndAnswerByTimeEn> answers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the view and listView, which is then given a transparent
        // background.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setBackgroundResource(R.drawable.transparent);
        return view;
    }

    /**
     * hasnext starts true and is cleared when the batch has under 20 items: 20 answers keeps
     * load-more on, 8 turns it off. A null or empty successful batch leaves page unchanged; a
     * failure does nothing after onLoadFinished.
     */
    public void onAnswersLoaded(boolean success, ArrayList<ModuleLGProblemAndAnswerByTimeEn> answers) {
        boolean hasnext = true;
        onLoadFinished();

        if (success) {
            if (answers != null
                    && !answers.isEmpty()) {
                for (ModuleLGProblemAndAnswerByTimeEn item : answers) {
                    this.answers.add(item);
                    adapter.notifyDataSetChanged();
                    if(listView != null){
                        int critical = 20;
                        if (answers.size() < critical) {
                            hasnext = false;
                        }
                    }
                }
                page++;
            }
            if (this.answers == null || this.answers.isEmpty()) {
                showEmptyView();
            } else {
                if (hasnext) {
                    enableLoadMore();
                } else {
                    disableLoadMore();
                }
                showListView();
            }
        }

    }

    private void requestAnswers(String keyword, int page) {
        StudyApiManager manager = (StudyApiManager) appRuntime
                .getManager(3);
        manager.searchAnswers(keyword, page);
    }

    @Override
    public BaseAdapter createAdapter() {
        answers = new ArrayList<ModuleLGProblemAndAnswerByTimeEn>();
        adapter = new LGSearchAdapter(getActivity(), answers);
        return adapter;
    }

    /**
     * The null checks let this run before createAdapter has built the adapter and list.
     */
    @Override
    public void onSearch(String k) {
        super.onSearch(k);
        page = 1;
        this.keyword = k;
        if(adapter != null){
            adapter.setKeyword(keyword);
        }
        requestAnswers(keyword, page);
        if (answers != null) {
            answers.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadNextPage() {
        requestAnswers(keyword, page);
    }


}
