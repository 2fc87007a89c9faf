/*
 * Shows a list of community topics under a header with two publish buttons. When the view is
 * created it registers an observer, shows any topics cached under "community_cache", and then
 * requests a fresh first page. Replies through the observer either replace the list, when the
 * request started at 0, or append to it. Like and unlike replies go to the adapter. The observer
 * is unregistered in onDestroyView, so each view lifetime has exactly one registration.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.PushWeiboActivity;
import com.jalvidor.base.ui.activity.QuestionCreateActivity;
import com.jalvidor.base.ui.adapter.CommunityAdapter;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The community tab: microblogs and questions mixed, newest first; the last page read is cached.
 */
public class HomeCommunityFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * The adapter is built on the items list, so every change to items needs a
     * notifyDataSetChanged call to show.
     */
    CommunityAdapter adapter;
    private final ArrayList<TopicItemEn> items = new ArrayList<TopicItemEn>();
    private XListView listView;
    private View emptyView;

    private final MomentNoticeObserver observer = new MomentNoticeObserver() {
        @Override
        public void onCommunityList(boolean success, long lastItem, ArrayList<TopicItemEn> list) {
            // A reply that arrives before the first onCreateView is dropped, because the list and
            // adapter do not exist yet.
            if (listView == null) {
                return;
            }
            if (success && list != null) {
                // A request that started from 0, as onRefresh sends, replaces everything,
                // including the cached topics. Any other lastItem appends the page after the
                // current rows.
                if (lastItem <= 0) {
                    items.clear();
                }
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
            // 20 items is a full page. A failure with a null list, or a page such as 12 items,
            // passes true, while exactly 20 passes false.
            listView.onRefreshComplete(list == null || list.size() < 20);
        }

        @Override
        public void onLikeAdded(boolean success, MomentEn moment) {
            onLikeChanged(success, moment);
        }

        @Override
        public void onLikeDeleted(boolean success, MomentEn moment) {
            onLikeChanged(success, moment);
        }
    };

    /** A like request answered: its row takes taps again and shows the new count. */
    void onLikeChanged(boolean success, MomentEn moment) {
        // Does nothing before onCreateView has created the adapter.
        if (adapter != null) {
            adapter.unlockLike(success, moment);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_community, container, false);
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.layout_empty);
        View header = inflater.inflate(R.layout.item_home_community_header, listView, false);
        header.findViewById(R.id.btn_publish_microblog).setOnClickListener(this);
        header.findViewById(R.id.btn_publish_qa).setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        adapter = new CommunityAdapter(items);
        // The adapter's data observer gets this fragment, so it can reach hideEmptyView and
        // showEmptyView.
        adapter.registerDataSetObserver(new HomeCommunityDataObserver(this));
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Registered before onRefresh below, so the reply to that first request finds the observer
        // in place.
        appRuntime.registerObserver(observer);
        String cache = SharedPrefs.getInstance().getString("community_cache");
        if (!TextUtils.isEmpty(cache)) {
            // Cached topics show at once and stay until the first successful reply, with lastItem
            // 0, clears them.
            List<TopicItemEn> cached = JsonUtil.fromJsonList(cache, TopicItemEn.class);
            if (cached != null) {
                items.addAll(cached);
                adapter.notifyDataSetChanged();
            }
        }
        // Requests from 0, so a successful reply replaces the cached rows.
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        appRuntime.unregisterObserver(observer);
        super.onDestroyView();
    }

    void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish_microblog) {
            PushWeiboActivity.start(mActivity);
        } else {
            QuestionCreateActivity.start(mActivity);
        }
    }

    @Override
    public void onRefresh() {
        ((MomentManager) appRuntime.getManager(2)).requestCommunityList(0);
    }

    @Override
    public void onLoadMore() {
        // The id of the last row is the cursor for the next page. With an empty list nothing is
        // requested, because there is no cursor.
        if (!items.isEmpty()) {
            ((MomentManager) appRuntime.getManager(2)).requestCommunityList(items.get(items.size() - 1).getId());
        }
    }

    @Override
    public void onPullStart() {
        // Updates the header's time stamp when a pull starts.
        listView.updateHeaderTime();
    }
}
