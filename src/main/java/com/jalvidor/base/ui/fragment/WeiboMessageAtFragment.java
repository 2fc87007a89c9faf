/*
 * Lists the notices that mention the user, backed by a notices list shared with MicroblogAdapter,
 * inside an empty-state container that shows loading, no data or retry. The first page is
 * requested from manager 2 the first time the page becomes visible, and again on pull refresh, on
 * retry or after a moment is posted. Later pages pass the notify id of the last notice. The host
 * routes results to onNewestNoticeList, which replaces the list, and to onNoticeList, which
 * appends; like results go to onLikeAdded and onLikeDeleted.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.adapter.MicroblogAdapter;
import com.jalvidor.base.ui.adapter.MomentActionListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * The microblogs and comments that mention the user, newest first, paged by notice id.
 */
public class WeiboMessageAtFragment extends BaseFragment implements XListView.IXListViewListener, MomentActionListener {

    /**
     * Set once the first request is made, so later visibility changes do not load again
     * automatically.
     */
    private boolean loaded = false;
    private EmptyEmbeddedContainer emptyContainer;
    private XListView listView;
    private MicroblogAdapter adapter;
    private final ArrayList<NoticeEn> notices = new ArrayList<NoticeEn>();

    public static WeiboMessageAtFragment newInstance() {
        return new WeiboMessageAtFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.moment_msgfragment, container, false);
        listView = (XListView) v.findViewById(R.id.moments_list);
        emptyContainer = (EmptyEmbeddedContainer) v.findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyEmbeddedContainer.EmptyInterface() {
            @Override
            public void onClickAction(View view) {
                // The retry action in the empty state reloads the first page.
                loadFirstPage();
            }
        });
        adapter = new MicroblogAdapter(notices);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        // Pull refresh is enabled from the start, and load-more is not.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Starts in the loading style; only the result callbacks change it.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on the first visible hint only; the hint may come before onCreateView, and the
        // request is still safe to send because loadFirstPage does not touch the views.
        if (isVisibleToUser && !loaded) {
            loaded = true;
            loadFirstPage();
        }
    }

    final void loadFirstPage() {
        ((MomentManager) appRuntime.getManager(2)).requestAtNoticesNewest();
    }

    public void onNewestNoticeList(boolean success, ArrayList<NoticeEn> entities) {
        // A result that arrives before the view exists is dropped.
        if (listView == null) {
            return;
        }
        // The loading style is cleared first; the code below replaces it with no-data or retry
        // when the list ends up empty.
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if (success && entities != null) {
            notices.clear();
            notices.addAll(entities);
            adapter.notifyDataSetChanged();
            // Fewer than 20 notices passes true; a full page of 20 passes false.
            listView.onRefreshComplete(entities.size() < 20);
            if (notices.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            }
        } else {
            // On failure the existing notices stay, and retry is shown only when there is nothing
            // to display.
            listView.onRefreshComplete(false);
            if (notices.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    }

    public void onNoticeList(boolean success, ArrayList<NoticeEn> entities) {
        if (listView == null) {
            return;
        }
        if (success && entities != null) {
            // Appended after the existing notices; the empty-state container is left as it is.
            notices.addAll(entities);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete(entities.size() < 20);
        } else {
            listView.onRefreshComplete(false);
        }
    }

    public void onLikeAdded(boolean success, MomentEn moment) {
        if (adapter != null) {
            // The adapter's like state is set whatever the outcome, and only a success redraws the
            // list.
            adapter.setLikeState(true, moment);
            if (success) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onLikeDeleted(boolean success, MomentEn moment) {
        if (adapter != null) {
            adapter.clearLikeState(true, moment);
            if (success) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onMomentPosted(boolean success, MomentEn moment, BlogCommentResultEn result) {
        if (success && adapter != null) {
            // Any successful post reloads the first page, which replaces the list.
            loadFirstPage();
        }
    }

    @Override
    public void onAction(View v, MomentEn moment, MomentComment comment) {
        if (moment != null) {
            // A tap on an item with a moment opens its detail page; the view and comment arguments
            // are not used here.
            WeiboDetailActivity.start(mActivity, moment);
        }
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // With no notices there is no last id to page from, so nothing is requested.
        if (!notices.isEmpty()) {
            ((MomentManager) appRuntime.getManager(2)).requestAtNotices(notices.get(notices.size() - 1).getNotifyId());
        }
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }
}
