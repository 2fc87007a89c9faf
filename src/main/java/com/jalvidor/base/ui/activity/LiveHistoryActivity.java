/*
 * Shows a paged list of live replays, requesting 20 per page. loadHistory asks the StudyApiManager
 * for the current page. The observer's onLiveHistory adds the results to items, which is the list
 * handed to the adapter, then refreshes the adapter and ends the list's pull state. page is the
 * next page to request: refresh and retry reset it to 1, a response with data advances it, and
 * load-more reuses it.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播回放列表
 */
public class LiveHistoryActivity extends TitlebarActivity implements XListView.IXListViewListener, EmptyRetryListener {
    EmptyEmbeddedContainer emptyContainer;
    XListView listView;
    LiveHistoryAdapter adapter = null;
    /**
     * The same list object is given to the adapter; only the history callback changes it, followed
     * by adapter.refresh.
     */
    List<LiveEn> items = new ArrayList<LiveEn>();

    /**
     * Starts at 1; the callback also uses page 1 to decide whether the response replaces the list
     * or adds to it.
     */
    int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_history);
        setTitle(R.string.live_history);

        initViews();
        initList();
    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        listView = (XListView) findViewById(R.id.lv_live_history);
    }

    private void initList() {
        emptyContainer.setEmptyInterface(this);
        listView.setXListViewListener(this);
        adapter = new LiveHistoryAdapter(this, this, items);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.onRefreshComplete(true);

        appRuntime.registerObserver(listener);
        loadHistory();
    }

    private void loadHistory() {
        // Each request, including load-more, shows the loading state over the current content.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        StudyApiManager liveManager = (StudyApiManager) appRuntime.getManager(3);
        liveManager.loadLiveHistory(page, 20);
    }

    private StudyApiResponseObserver listener = new StudyApiResponseObserver() {
        @Override
        public void onLiveHistory(boolean success, ApiResult<List<LiveEn>> result) {
            // Example: page 1 returns 20 items, so the list is replaced, page becomes 2 and
            // onRefreshComplete gets false. Page 2 then returns 7 items, which are appended, page
            // becomes 3 and it gets true. An empty first page shows no-data without advancing; an
            // empty later page still advances page.
            boolean refresh = false;
            if (page == 1) {
                items.clear();
                refresh = true;
            }
            if (result.data != null) {
                items.addAll(result.data);
                if (result.data.size() == 0 && page == 1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    page++;
                }
                adapter.refresh(refresh);
                listView.onRefreshComplete(result.data.size() >= 20 ? false : true);
            } else {
                // When data is null, page stays as it was (a first page has still cleared the
                // list), and the refresh or load-more state is still completed.
                if (page == 1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                }
                adapter.refresh(refresh);
                listView.onRefreshComplete(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(listener);
    }

    @Override
    public void onRetry() {
        page = 1;
        loadHistory();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadHistory();
    }

    @Override
    public void onLoadMore() {
        // page is not reset here, so this asks for the page after the last one that returned data.
        loadHistory();
    }

    @Override
    public void onPullStart() {

    }
}
