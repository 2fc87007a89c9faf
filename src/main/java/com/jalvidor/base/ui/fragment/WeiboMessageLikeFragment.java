/*
 * Shows like notifications on moments in a pull-to-refresh list with an embedded empty-state view.
 * The first page is requested from the MomentManager the first time the fragment is visible, and
 * again on pull-down or retry. Results arrive in onNoticesLoaded, which replaces the list, or in
 * onMoreNoticesLoaded, which appends to it. Entries whose notify id is 0 are dropped before they
 * reach the list shared with the adapter. Results for request 1000 remove the notice of a deleted
 * moment or trigger a reload.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.MomentLikeAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class WeiboMessageLikeFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Ensures the automatic first load happens at most once per fragment instance.
     */
    private boolean loaded = false;
    private EmptyEmbeddedContainer emptyContainer;
    private XListView listView;
    private MomentLikeAdapter adapter;
    /**
     * This exact list is shared with the adapter, so it is changed in place and never reassigned.
     */
    private ArrayList<NoticeEn> notices;

    public static WeiboMessageLikeFragment newInstance(){
        WeiboMessageLikeFragment fragment = new WeiboMessageLikeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.moment_msgfragment, container, false);
        initViews(v);
        initList();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onNoticesLoaded(boolean isRefresh,ArrayList<NoticeEn> entities){
        // The empty view is reset to normal first so an earlier loading or retry state does not
        // linger over new data.
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if(isRefresh){
            if(entities!=null){
                // The size is taken before filtering, so the 20-entry check below counts entries
                // as received. For example, 20 received with 3 dropped shows 17 but still passes
                // false.
                int size = entities.size();
                // iterate backwards so removals do not shift unchecked entries
                for (int i = size - 1; i >= 0; i--) {
                    // Notices with notify id 0 are dropped; this changes the passed-in list
                    // itself.
                    if (entities.get(i).getNotifyId() == 0) {
                        entities.remove(i);
                    }
                }
                notices.clear();
                notices.addAll(entities);
                listView.onRefreshComplete(size < 20);
                adapter.notifyDataSetChanged();
                // A page made up only of id-0 entries still ends in the no-data state.
                if (notices.size() == 0){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
            } else {
                listView.onRefreshComplete(false);
            }
        } else {
            // When isRefresh is false, the current list is kept, and the retry state appears only
            // if nothing is shown yet.
            if(!notices.isEmpty()){
                // do nothing
            } else {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    }


    /**
     * Appends a further page with the same id-0 filtering, without touching the empty-state view.
     */
    public void onMoreNoticesLoaded(boolean isRefresh, ArrayList<NoticeEn> entities) {
        if (isRefresh) {

            if (entities != null) {
                int size = entities.size();
                // iterate backwards so removals do not shift unchecked entries
                for (int i = size - 1; i >= 0; i--) {
                    if (entities.get(i).getNotifyId() == 0) {
                        entities.remove(i);
                    }
                }
                notices.addAll(entities);
                // Uses the unfiltered size, so the fewer-than-20 check matches the number of
                // entries received.
                listView.onRefreshComplete(size < 20);
                adapter.notifyDataSetChanged();
            } else {
                listView.onRefreshComplete(false);
            }
        } else {
            listView.onRefreshComplete(false);
        }
    }


    /**
     * The retry action in the empty view asks for the first page again.
     */
    void initViews(View v){
        listView = (XListView)v.findViewById(R.id.moments_list);
        emptyContainer = (EmptyEmbeddedContainer)v.findViewById(R.id.empty_container);
        emptyContainer.setNoDataDefault(mActivity.getString(R.string.no_data));
        emptyContainer.setEmptyInterface(new EmptyEmbeddedContainer.EmptyInterface() {
            @Override
            public void onClickAction(View view) {
                loadFirstPage();
            }
        });
    }

    /**
     * Must run after initViews, because it uses listView and emptyContainer.
     */
    void initList(){
        notices = new ArrayList<>();
        adapter = new MomentLikeAdapter(notices);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Pull-to-load-more starts disabled, so paging depends on the flag passed to
        // onRefreshComplete.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the fragment becomes visible triggers a load.
        if(isVisibleToUser){
            if(!loaded){
                loaded = true;
                loadFirstPage();
            }
        }
    }

    /**
     * Asks the manager for the newest likes page; the result is delivered separately.
     */
    final void loadFirstPage(){
        MomentManager manager = (MomentManager)appRuntime.getManager(2);
        manager.requestLikeNoticesNewest();
    }

    private void requestNotices(long nid){
        MomentManager manager = (MomentManager) appRuntime.getManager(2);
        manager.requestLikeNotices(nid);
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // The last notice's notify id is the paging cursor, and filtering ensures it is never 0.
        // Notices must not be empty when this runs.
        requestNotices(notices.get(notices.size() - 1).getNotifyId());
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // For request 1000 a missing intent, moment or action flag falls back to reloading the
            // first page.
            if (requestCode == 1000) {
                if (data == null) {
                    loadFirstPage();
                    return;
                }
                MomentEn en = (MomentEn) data.getParcelableExtra("RESULT_DATA");
                int whatDo = data.getIntExtra("RESULT_WHATDO", -1);
                if (en != null && whatDo != -1) {
                    // 1: the moment was deleted, 2: the moment was changed
                    switch (whatDo) {
                        case 1:
                            updateNotices(en, true);
                            break;
                        case 2:
                            updateNotices(en, false);
                            break;
                    }
                } else {
                    loadFirstPage();
                }
            }
        }
    }

    /**
     * Matches by the blog id of each notice's reply comment rather than of an attached moment. A
     * delete removes the first match, while a change only redraws the list.
     */
    private void updateNotices(MomentEn entity, boolean isDelete) {
        if (entity == null || notices == null || notices.isEmpty()) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            NoticeEn noticeEn = notices.get(i);
            long srcId = entity.getBlogId();
            // Notices without a reply comment cannot match and are skipped.
            if (noticeEn.getReplyComment() != null) {
                long target = noticeEn.getReplyComment().getBlogId();
                if (srcId == target) {
                    if (isDelete) {
                        notices.remove(i);
                        if (notices.size() == 0) {
                            emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                        }
                    }
                    // Only the first matching notice is handled.
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
