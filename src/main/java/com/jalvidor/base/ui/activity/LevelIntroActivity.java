/*
 * Level explanation screen: a fixed header view above a list of level descriptions. loadData(0)
 * clears items, shows the loading state and asks HomeManager for 20 descriptions.
 * LevelIntroCallback appends each answer and sets the empty container. Load-more passes the last
 * item's item_id as the next page key, and pull refresh does nothing.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级说明页
 */
public class LevelIntroActivity extends TitlebarActivity implements XListView.IXListViewListener {
    XListView listView;
    LayoutInflater inflater;
    EmptyEmbeddedContainer emptyContainer;

    LevelIntroAdapter adapter;

    List<LevelEn> items = new ArrayList<LevelEn>();

    private ApiResponseObserver callback = new LevelIntroCallback(this);

    public static void start(Context ctx) {
        // A null context is ignored instead of starting anything.
        if (ctx != null) {
            ctx.startActivity(new Intent(ctx, LevelIntroActivity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = getLayoutInflater();
        // Registered before initViews and loadData, so the first answer already has a listener.
        appRuntime.registerObserver(callback);
        initViews();
        loadData(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(callback);
    }

    private void initViews() {
        // setContentView runs inside initViews, so every findViewById below depends on this line
        // coming first.
        setContentView(R.layout.activity_level_intro);
        setTitle(R.string.level_intro);

        // The header is inflated without a parent and added to the list before the adapter is set.
        View header=getLayoutInflater().inflate(R.layout.level_intro_header,null);
        listView = (XListView) findViewById(R.id.lv_level);
        listView.addHeaderView(header);
        listView.setPullEnable(false);
        listView.setXListViewListener(this);

        adapter = new LevelIntroAdapter(this);
        listView.setAdapter(adapter);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadData(0);
            }
        });
    }

    private void loadData(int pageIndex) {
        // Items are cleared when the request is sent, not when the answer comes, so a failed first
        // load leaves the list empty while the callback shows RETRY.
        if (pageIndex == 0) {
            items.clear();
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        ((HomeManager) appRuntime.getManager(1)).listLevelDescriptions(pageIndex, 20);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The next page key is the last item's item_id, so items ending with item_id 57 request
        // loadData(57); an empty list requests nothing.
        if (items != null && items.size() > 0) {
            loadData(items.get(items.size() - 1).item_id);
        }
    }

    @Override
    public void onPullStart() {

    }
}
