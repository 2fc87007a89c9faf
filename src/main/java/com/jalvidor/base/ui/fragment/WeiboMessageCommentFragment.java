/*
 * Shows comment notifications on moments in a pull-to-refresh list with an embedded empty-state
 * view. The first page is requested lazily the first time the fragment becomes visible, and again
 * on pull-down or retry. The requests go through the MomentManager taken from appRuntime. Results
 * come back into onNoticesLoaded, which replaces the list, and onMoreNoticesLoaded, which appends
 * to it; both work on one list shared with the adapter. Tapping a comment offers a reply or a view
 * of the moment. Results from the reply screen (request 3) raise that moment's comment count, and
 * request 1000 results remove entries or reload.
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
import com.jalvidor.base.ui.adapter.CommentActionListener;
import com.jalvidor.base.ui.adapter.MomentCommentAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.base.ui.moment.dlg.ListDialog;
import com.jalvidor.base.ui.moment.dlg.OnItemClickListener;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * 空间通知界面
 */
public class WeiboMessageCommentFragment extends BaseFragment implements XListView.IXListViewListener,CommentActionListener{

    /**
     * Ensures the automatic first load happens at most once per fragment instance.
     */
    private boolean loaded = false;
    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    private MomentCommentAdapter adapter;
    /**
     * This exact list is handed to the adapter, so it is changed in place with clear and addAll
     * and is never reassigned.
     */
    private ArrayList<NoticeEn> notices;

    public static WeiboMessageCommentFragment newInstance(){
        WeiboMessageCommentFragment fragment = new WeiboMessageCommentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.moment_msgfragment, container, false);
        initViews(v);
        initList();
        return v;
    }

    public void onNoticesLoaded(boolean isRefresh, ArrayList<NoticeEn> entities){
        // The empty view is reset to normal first so an earlier loading or retry state does not
        // linger over new data.
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if(isRefresh){
            if(entities!=null){
                int size = entities.size();
                notices.clear();
                notices.addAll(entities);
                // Passes true when the page held fewer than 20 entries, for example 12, and false
                // for 20 or more.
                listView.onRefreshComplete(size < 20);
                adapter.notifyDataSetChanged();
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
     * Appends a further page without touching the empty-state view; a null page or a false flag
     * only ends the refresh with false.
     */
    public void onMoreNoticesLoaded(boolean isRefresh, ArrayList<NoticeEn> entities) {
        if(isRefresh){

            if(entities!=null){
                int size = entities.size();
                notices.addAll(entities);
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
     * The retry action in the empty view simply asks for the first page again.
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
        adapter = new MomentCommentAdapter(notices);
        adapter.setCommentListener(this);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Pull-to-load-more starts disabled, so paging depends on the flag passed to
        // onRefreshComplete.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The loading state stays until the first result arrives in onNoticesLoaded.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the fragment becomes visible triggers a load; later visibility
        // changes do not refetch.
        if(isVisibleToUser){
            if(!loaded){
                loaded = true;
                loadFirstPage();
            }
        }
    }

    final void loadFirstPage(){
        // Asks the manager for the newest page; the result is delivered separately rather than
        // returned here.
        MomentManager manager = (MomentManager)appRuntime.getManager(2);
        manager.requestCommentNoticesNewest();
    }

    private void requestNotices(long nid){
        MomentManager manager = (MomentManager) appRuntime.getManager(2);
        manager.requestCommentNotices(nid);
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // Uses the last notice's notify id as the paging cursor, so notices must not be empty when
        // this runs.
        requestNotices(notices.get(notices.size() - 1).getNotifyId());
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    @Override
    public void onCommentAction(View v, final MomentEn entity, final MomentComment comment) {

        // Without both the moment and the comment there is nothing to reply to, so no dialog is
        // shown.
        if(entity==null || comment == null) {
            return;
        }
        final long blogId = entity.getBlogId();
        final String authorId = entity.getAuthorId();
        final long toId = comment.getCommentId();
        final String toName = comment.getUserId();
        final String toUserName = comment.getUserName();

        ArrayList<String> list = new ArrayList<String>();
        list.add(mActivity.getString(R.string.reply));
        list.add(mActivity.getString(R.string.look_weibo));

        // The option order matters: index 0 is reply and index 1 is view moment, matching the
        // positions checked in onItemClick.
        final ListDialog dialog = ListDialog.newInstance(mActivity.getString(R.string.opt), list);
        dialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialog.dismissDialog();
                if (position == 0) {
                    // The moment is remembered so onActivityResult can raise its comment count
                    // when the reply succeeds.
                    pendingMoment = entity;
                    // Request code 3 is the one onActivityResult checks for a completed reply.
                    WeiboReplyActivity.start(getActivity(), blogId, authorId, toId, toName, toUserName, entity, 3);

                } else if (position == 1) {
                    WeiboDetailActivity.start(mActivity, entity);
                }
            }
        });
        dialog.showDialog(getChildFragmentManager(), "dialog");
    }

    /**
     * Holds the moment most recently chosen for a reply; it is not cleared after the result is
     * handled.
     */
    MomentEn pendingMoment = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The count is raised on the moment object itself, for example from 4 to 5, and the list
        // is redrawn to show it.
        if(requestCode == 3 && resultCode == Activity.RESULT_OK && pendingMoment != null) {

            pendingMoment.setCommentCount(pendingMoment.getCommentCount() + 1);
            adapter.notifyDataSetChanged();
        }
        if (resultCode == Activity.RESULT_OK) {
            // For request 1000 a missing intent, a missing moment or a missing action flag all
            // fall back to reloading the first page.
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
     * Finds the first notice whose moment has the same blog id. For a delete it removes that
     * notice and shows the no-data state if the list is now empty. For a change nothing is
     * replaced; the list is only redrawn.
     */
    private void updateNotices(MomentEn entity, boolean isDelete) {
        if (entity == null || notices == null || notices.isEmpty()) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            NoticeEn noticeEn = notices.get(i);
            long srcId = entity.getBlogId();
            // Notices without an attached moment cannot match and are skipped.
            if (noticeEn.getMomentEntity() != null) {
                long target = noticeEn.getMomentEntity().getBlogId();
                if (srcId == target) {
                    if (isDelete) {
                        notices.remove(i);
                        if (notices.size() == 0) {
                            emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                        }
                    }
                    // Only the first matching notice is handled, even if several refer to the same
                    // moment.
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
