/*
 * Searches questions by keyword in pages on top of SearchResultBaseFragment and keeps counts in
 * the shown list current. createAdapter builds the problem list and its adapter together, onSearch
 * clears and requests page 1, loadNextPage requests the current page, and onProblemsLoaded appends
 * and advances. onAnswerAdded raises a question's answer_cnt and onViewCountChanged its view_cnt,
 * each followed by notifyDataSetChanged.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvidor.base.common.entity.MessageData;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import java.util.ArrayList;
import java.util.List;

public class SearchProblemResultFragment extends SearchResultBaseFragment {

    private int page = 1;
    private SearchProblemResultAdapter adapter;
    /**
     * Null until createAdapter runs; the list the adapter reads and the counters update in place.
     */
    private List<LGProblemEn> problems;
    String keyword;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * hasnext is set only for a non-empty batch and cleared when it has under 20: 20 items leaves
     * load-more on, 6 turns it off. A failure shows the empty view even when items are already
     * held.
     */
    public void onProblemsLoaded(boolean success, ArrayList<LGProblemEn> problems){

        boolean hasnext = false;
        onLoadFinished();
        if (success) {
            if (problems != null && !problems.isEmpty()) {
                hasnext = true;
                for (LGProblemEn item : problems) {
                    this.problems.add(item);
                    adapter.notifyDataSetChanged();

                    if(listView != null){
                        int critical = 20;
                        if (problems.size() < critical) {
                            hasnext = false;
                        }
                    }
                }
                page++;
            }
            if (this.problems == null || this.problems.isEmpty()) {
                showEmptyView();
            } else {
                showListView();
                if (hasnext) {
                    enableLoadMore();
                } else {
                    disableLoadMore();
                }
            }
        } else {
            showEmptyView();
        }
    }
    private void requestProblems(String keyword,int page){
        StudyApiManager manager = (StudyApiManager) appRuntime
                .getManager(3);
        manager.searchQuestions(keyword, page);
    }

    @Override
    public BaseAdapter createAdapter() {
        problems = new ArrayList<LGProblemEn>();
        adapter = new SearchProblemResultAdapter(this,getActivity(), problems);
        return adapter;
    }

    @Override
    public void onSearch(String k) {
        // Clearing happens before the request, so the old results go away as soon as a new keyword
        // is searched.
        super.onSearch(k);
        page = 1;
        this.keyword = k;
        if (problems != null) {
            problems.clear();
            adapter.notifyDataSetChanged();
        }
        requestProblems(keyword, page);
    }

    @Override
    protected void loadNextPage() {
        requestProblems(keyword, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds the question with indexOf on a new LGProblemEn that only carries the id, so a hit
     * depends on LGProblemEn equality; indexOf gives -1 or a valid index, and only the hit's
     * answer_cnt is raised by one.
     */
    public void onAnswerAdded(boolean success, LGAnswerEn answer, MessageData extra) {
        if ( answer != null) {
            if( answer.getQuestion_id() > 0){
                LGProblemEn problem = new LGProblemEn();
                problem.id = answer.getQuestion_id();
                int index = problems.indexOf(problem);
                if(index >= 0 && index < problems.size()){
                    problems.get(index).answer_cnt = problems.get(index).answer_cnt + 1;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Matches by problemId rather than reading the passed problem, raises view_cnt on the first
     * match only, and refreshes the adapter whether or not a match was found.
     */
    public void onViewCountChanged(boolean success,long problemId,LGProblemEn problem) {
        if(!success || problem == null ){
            return;
        }
        final int size = problems.size();
        for (int i = 0; i < size; i++) {
            LGProblemEn pe = problems.get(i);
            if (pe.id == problemId) {
                pe.view_cnt = pe.view_cnt + 1;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
