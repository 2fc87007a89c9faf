/*
 * Shows the people invited to answer a question, loaded page by page through the study API manager
 * and shown in an XListView. start passes the answer id in the intent. onCreate registers
 * dataListener with appRuntime and, when an id is present, builds the list and requests the first
 * page with -1 as the cursor. Load-more uses the id of the last loaded item as the cursor.
 * dataListener appends when that cursor is positive, and otherwise replaces inviteeData and sets
 * the title count and empty state. onDestroy unregisters the listener.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn.LGInviteeItemEn;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * 邀请解答列表
 */
public class InviteListActivity extends TitlebarActivity implements IXListViewListener {

    XListView listView;
    EmptyEmbeddedContainer emptyContainer;
    InviteeAdapter adapter;
    private long answerId;
    LGInviteeEn inviteeData;
    /**
     * Cursor of the request in flight. -1 asks for the first page and makes the response replace
     * inviteeData; a positive item id asks for the next page and makes it append.
     */
    long lastInviteeId;

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onQuestionInvitees(boolean isSuccess, LGInviteeEn data) {
            if (isSuccess) {
                if (lastInviteeId > 0) {
                    // A null page is swapped for an empty list so the addAll here and the size
                    // check below cannot fail.
                    if (data.getQuestionInviteeVos() == null) {
                        data.setQuestionInviteeVos(new ArrayList<LGInviteeEn.LGInviteeItemEn>());
                    }
                    inviteeData.getQuestionInviteeVos().addAll(data.getQuestionInviteeVos());
                }
                else {
                    if (data.getQuestionInviteeVos() == null) {
                        data.setQuestionInviteeVos(new ArrayList<LGInviteeEn.LGInviteeItemEn>());
                    }
                    inviteeData = data;
                    // The title uses the server's invited count, not the number of rows loaded so
                    // far.
                    setTitle(getResources().getQuantityString(R.plurals.have_invited_number, inviteeData.getInvitedCnt(), inviteeData.getInvitedCnt()));
                    if (inviteeData.getQuestionInviteeVos().size() == 0) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    }
                    else {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    }
                }
                adapter.notifyDataSetChanged();
                // Passes true only when the page has fewer than 20 items: a page of 7 gives true
                // and a page of 20 gives false.
                listView.onRefreshComplete(data.getQuestionInviteeVos().size() >= 20 ? false:true);
            }
            else {
                // A failed first-page load shows the retry state. A failed load-more only ends the
                // list's loading and keeps the rows already shown.
                if (lastInviteeId == -1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
                else {
                    listView.onRefreshComplete(false);
                }
            }
        }
    };

    public static void start(Context context, long aId){
        Intent intent = new Intent();
        intent.setClass(context, InviteListActivity.class);
        intent.putExtra("EXTRA_ANSWER_ID", aId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list);
        answerId = getIntent().getLongExtra("EXTRA_ANSWER_ID", -1);
        // The observer is registered before the id check, so even when finish() runs it stays
        // registered until onDestroy.
        appRuntime.registerObserver(dataListener);
        if (answerId == -1) {
            finish();
        }
        else {
            initViews();
        }
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.zan_list);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setNoDataDefault(getString(R.string.no_data));
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadInvitees(-1);
            }
        });
        initList();
    }

    private void initList() {
        adapter = new InviteeAdapter(this, this);
        listView.setXListViewListener(this);
        listView.setPullEnable(false);
        listView.setAdapter(adapter);
        loadInvitees(-1);
    }

    final void loadInvitees(long inviteeId) {
        lastInviteeId = inviteeId;
        // The loading state is shown only while nothing is listed, so a load-more keeps the
        // existing rows visible.
        if (inviteeData == null || inviteeData.getQuestionInviteeVos().size() == 0) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadQuestionInvitees(answerId, lastInviteeId);
    }

    @Override
    public void onRefresh() {
        loadInvitees(-1);
    }

    @Override
    public void onLoadMore() {
        // Assumes a first page has loaded with at least one item; the last item's id becomes the
        // next cursor.
        ArrayList<LGInviteeItemEn> list = inviteeData.getQuestionInviteeVos();
        long lastId = list.get(list.size() - 1).getId();
        loadInvitees(lastId);
    }

    @Override
    public void onPullStart() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }
}
