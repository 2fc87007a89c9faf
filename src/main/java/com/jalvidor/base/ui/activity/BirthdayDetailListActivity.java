/*
 * Shows a paged list of the staff entries returned by HomeManager.listBlessMePersons for the time
 * string passed to start. dataListener is registered before the first request and removed in
 * onDestroy. It fills items, moves the lastId cursor and switches the empty-state container.
 * Pull-to-refresh and retry reset lastId to 0 so the next response replaces the list, while
 * load-more reuses the current cursor to append.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.StaffEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class BirthdayDetailListActivity extends TitlebarActivity implements XListView.IXListViewListener {

    BirthdayMemberAdapter adapter;
    List<StaffEn> items;
    XListView listView;
    EmptyEmbeddedContainer emptyContainer;
    private String time;
    View headerView;

    /**
     * Does nothing when context is null; the time extra is read back under the same "time" key in
     * onResolveIntent.
     */
    public static void start(Context context, String time) {
        if (context != null) {
            Intent intent = new Intent(context, BirthdayDetailListActivity.class);
            intent.putExtra("time", time);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birth_list_act);
        setTitle(getString(R.string.bless_detail));

        // Registered before loadData so the response to the first request reaches dataListener.
        appRuntime.registerObserver(dataListener);

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        appRuntime.unregisterObserver(dataListener);
        super.onDestroy();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        time = intent.getStringExtra("time");
    }

    public void loadData() {
        // The full-screen loading state is shown only for a first load with nothing on screen; a
        // refresh or load-more keeps existing rows visible.
        if (lastId == 0 && (items == null || items.size() == 0))
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);

        ((HomeManager) appRuntime.getManager(1)).listBlessMePersons(time, lastId, 10);
    }

    private void initViews() {

        items = new ArrayList<>();

        headerView = View.inflate(this, R.layout.birth_list_header, null);
        listView = (XListView) findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new BirthdayMemberAdapter(items);

        listView.setAdapter(adapter);
        headerView.setVisibility(View.GONE);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                // Resets paging the same way as onRefresh, and also hides the header until a
                // successful response makes it visible again.
                lastId = 0;
                listView.setPullLoadEnable(false);
                headerView.setVisibility(View.GONE);
                loadData();
            }
        });
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
    }

    private ApiResponseObserver dataListener = new ApiResponseObserver() {

        @Override
        public void onBlessMePersons(boolean ok, String id, long lastId, List<StaffEn> list) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (ok) {
                if (lastId == 0)
                    items.clear();
                headerView.setVisibility(View.VISIBLE);
                if (list != null) {
                    // 10 matches the page size requested in loadData: a full page of 10 passes
                    // false, and a page of 4 passes true.
                    listView.onRefreshComplete(list.size() >= 10 ? false : true);
                    items.addAll(list);
                    if (items.size() == 0) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    } else {
                        // The last row's id becomes the cursor for the next onLoadMore; for
                        // example, a page ending with id 57 makes the next request pass 57.
                        BirthdayDetailListActivity.this.lastId = items.get(items.size() - 1).id;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A null list on a first page shows retry; on a later page the rows already
                    // shown stay.
                    if (lastId == 0)
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    listView.onRefreshComplete(items.size() >= 10 ? false : true);
                }
            } else {
                if (lastId == 0)
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                listView.onRefreshComplete(false);
            }
        }
    };
    // id of the last loaded item, used as the paging cursor; 0 loads the first page
    long lastId = 0;

    @Override
    public void onRefresh() {
        lastId = 0;
        listView.setPullLoadEnable(false);
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onPullStart() {
        // Stops any load-more in progress as soon as the user starts pulling down.
        listView.stopLoadMore();
    }
}
