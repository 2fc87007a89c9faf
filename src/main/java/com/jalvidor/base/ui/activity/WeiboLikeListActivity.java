/*
 * Shows the users who liked one post, identified by the blog_id extra, in a pull-to-refresh list.
 * Requests go to MomentManager, and the answers come back through momentListener, which fills
 * zanList, the list the adapter reads. A newest-page answer replaces zanList and a next-page
 * answer appends to it. Both record the last entry's like_id in lastLikeId, the cursor sent for
 * the following page.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class WeiboLikeListActivity extends TitlebarActivity implements XListView.IXListViewListener {

    ArrayList<MomentZanInfo> zanList = new ArrayList<>();
    WeiboLikeListAdapter adapter;
    /**
     * like_id of the last entry received. It is sent as the cursor for the next page, so every
     * arriving page must update it.
     */
    long lastLikeId;
    XListView listView;
    EmptyEmbeddedContainer emptyContainer;

    private long blogId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        setTitle(getString(R.string.title_zan_list));
        initViews();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        // A missing extra yields 0, and that 0 is then sent as the post id in every request.
        blogId = intent.getLongExtra("blog_id", 0);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putLong("blog_id", blogId);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        blogId = savedInstanceState.getLong("blog_id", 0);
    }


    private MomentNoticeObserver momentListener = new MomentNoticeObserver() {
        @Override
        public void onLikeListNewest(boolean success, List<MomentZanInfo> userList) {
            // Switches to the normal state first. No-data and retry are only set below when
            // zanList is still empty, so an empty or failed refresh keeps entries already shown.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if(success){
                if(userList != null && !userList.isEmpty()){
                    int size = userList.size();
                    lastLikeId = userList.get(size - 1).like_id;
                    zanList.clear();
                    zanList.addAll(userList);
                    adapter.notifyDataSetChanged();
                    // Passes true when the page held fewer than 20 entries (7 gives true, 20 gives
                    // false). True is also passed below for an empty page and for a failed
                    // refresh.
                    listView.onRefreshComplete(size < 20);
                }else{
                    if(zanList.isEmpty())emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    listView.onRefreshComplete(true);
                }
            }else{
                if(zanList.isEmpty())emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                listView.onRefreshComplete(true);
            }
        }

        @Override
        public void onLikeList(boolean success, List<MomentZanInfo> userList) {
            if(success){
                if(userList != null && !userList.isEmpty()){
                    int size = userList.size();
                    lastLikeId = userList.get(size - 1).like_id;
                    // Appends after the existing entries. Unlike the newest-page callback, it
                    // never clears zanList or touches the empty container.
                    zanList.addAll(userList);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete(size < 20);
                }else{
                    listView.onRefreshComplete(true);
                }
            }else{
                // A failed next page passes false, while a failed first page passes true.
                listView.onRefreshComplete(false);
            }
        }
    };


    private void initViews() {
        // Registered before the first loadZanList call below so the first answer has a listener.
        // onDestroy removes it again.
        appRuntime.registerObserver(momentListener);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {//无数据或无网络显示重试
                loadZanList();
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the list is not a zanList entry, so list position 1 maps to
                // zanList index 0.
                MomentZanInfo user = zanList.get(position - 1);
                WeiboPersonalInfoActivity.start(WeiboLikeListActivity.this, user.getAuthorId(), user.getAuthorName(), user.getHeaderUrl());
            }
        });

        adapter = new WeiboLikeListAdapter(this, zanList);
        listView.setAdapter(adapter);

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadZanList();
    }

    final void loadZanList(){
        ((MomentManager)appRuntime.getManager(2)).requestLikeListNewest(blogId);
    }

    private void loadMoreZanList(){
        ((MomentManager)appRuntime.getManager(2)).requestLikeList(blogId, lastLikeId);
    }

    @Override
    public void onRefresh() {
        loadZanList();
    }

    @Override
    public void onLoadMore() {
        loadMoreZanList();
    }

    @Override
    public void onPullStart(){
        // Ends any next-page loading as soon as a pull-to-refresh starts.
        listView.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(momentListener);
    }
}
