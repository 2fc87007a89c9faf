/*
 * Lists the answers of one account, loaded page by page from manager 3 into a list shared with
 * TaAnswerAdapter. onRefresh requests from last id 0, and onLoadMore requests from the pid of the
 * last loaded answer. The host calls onAnswersLoaded with each result. It drops results for other
 * accounts, replaces the list when the last id is 0 or below and appends otherwise.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;

import java.util.ArrayList;

/**
 * The answers a person gave, paged by the id of the last one shown.
 */
public class TaReplyQuestionFragment extends BaseFragment implements XListView.IXListViewListener {

    private String accountId;
    /**
     * Owned here and read by the adapter, which is also given this fragment.
     */
    private final ArrayList<LGAnswerEn> answers = new ArrayList<LGAnswerEn>();
    private TaAnswerAdapter adapter;
    private XListView listView;

    public static TaReplyQuestionFragment newInstance(String accountId) {
        TaReplyQuestionFragment fragment = new TaReplyQuestionFragment();
        Bundle args = new Bundle();
        args.putString("account_id", accountId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        accountId = getArguments().getString("account_id");
        listView = new XListView(mActivity);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new TaAnswerAdapter(this, answers);
        listView.setAdapter(adapter);
        // The first page is requested when the view is created.
        onRefresh();
        return listView;
    }

    public void onAnswersLoaded(boolean success, String account, long lastId, ArrayList<LGAnswerEn> data) {
        // Nothing happens before the view exists or when the reply belongs to another account.
        if (listView == null || account == null || !account.equals(accountId)) {
            return;
        }
        if (success && data != null) {
            if (lastId <= 0) {
                answers.clear();
            }
            answers.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // A null page or one with fewer than 20 answers passes true; exactly 20 answers passes
        // false.
        listView.onRefreshComplete(data == null || data.size() < 20);
    }

    @Override
    public void onRefresh() {
        ((StudyApiManager) appRuntime.getManager(3)).loadAnswersByAccount(accountId, 0);
    }

    @Override
    public void onLoadMore() {
        // The paging key is the pid of the last answer, or 0 when the list is empty.
        long lastId = answers.isEmpty() ? 0 : answers.get(answers.size() - 1).getPid();
        ((StudyApiManager) appRuntime.getManager(3)).loadAnswersByAccount(accountId, lastId);
    }

    @Override
    public void onPullStart() {
    }
}
