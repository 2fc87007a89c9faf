/*
 * Lists the comments of one account in an XListView built in code, backed by a list it shares with
 * QaAnswerPostAdapter. onRefresh asks manager 3 for the first page with last id 0, and onLoadMore
 * passes the item id of the last loaded comment. The host delivers results to onCommentsLoaded. It
 * ignores replies for other accounts, replaces the list on a first page and appends otherwise.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.lg.entity.LGAccountCommentEn;

import java.util.ArrayList;

/**
 * The comments a person wrote on answers and comments, paged by the id of the last one shown.
 */
public class TaReplyAnswerFragment extends BaseFragment implements XListView.IXListViewListener {

    private String accountId;
    /**
     * Shared with the adapter by reference, so the list shows whatever is here after
     * notifyDataSetChanged.
     */
    private final ArrayList<LGAccountCommentEn> comments = new ArrayList<LGAccountCommentEn>();
    private QaAnswerPostAdapter adapter;
    private XListView listView;

    public static TaReplyAnswerFragment newInstance(String accountId) {
        TaReplyAnswerFragment fragment = new TaReplyAnswerFragment();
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
        adapter = new QaAnswerPostAdapter(comments);
        listView.setAdapter(adapter);
        // Starts the first load as soon as the view exists.
        onRefresh();
        return listView;
    }

    public void onCommentsLoaded(boolean success, String account, long lastId, ArrayList<LGAccountCommentEn> data) {
        // Results that arrive before the view exists, or that belong to a different account, are
        // dropped.
        if (listView == null || account == null || !account.equals(accountId)) {
            return;
        }
        if (success && data != null) {
            // A last id of 0 or below marks a first page, so the list is replaced instead of
            // appended to.
            if (lastId <= 0) {
                comments.clear();
            }
            comments.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // No data, or fewer than 20 items, passes true to onRefreshComplete; a full page of 20
        // passes false.
        listView.onRefreshComplete(data == null || data.size() < 20);
    }

    @Override
    public void onRefresh() {
        ((StudyApiManager) appRuntime.getManager(3)).loadCommentsByAccount(accountId, 0);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded the request falls back to id 0, the same request a refresh sends.
        long lastId = comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getItem_id();
        ((StudyApiManager) appRuntime.getManager(3)).loadCommentsByAccount(accountId, lastId);
    }

    @Override
    public void onPullStart() {
    }
}
