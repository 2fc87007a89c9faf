/*
 * Shows two switchable lists on one screen: in-app messages and announcements. Each list has its
 * own pull-to-refresh list view, adapter, backing ArrayList, page counter and empty-state
 * container. initViews wires the tabs and lists, starts a load for both lists, then selects the
 * tab chosen by the launch extra. Requests go through the HomeManager taken from appRuntime, and
 * results come back later to dataListener, which is registered in onCreate and unregistered in
 * onDestroy. showType decides which list refresh, load-more and pull-start act on, and whether the
 * title bar offers the read-all action.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.ScrollItemListView;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.AnnouncementEn;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeActivity extends TitlebarActivity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView messageTab = null;
    TextView noticeTab = null;
    private ImageView messageTabIcon = null;
    private ImageView noticeTabIcon = null;
    private int showType = 0;// 要显示的类型，0消息， 1通知

    ScrollItemListView messageList;
    XListView noticeList;
    MessageNoticeAdapter messageAdapter;
    NoticeListAdapter noticeAdapter;
    /**
     * Backing rows for the two adapters, filled only by dataListener; a first-page response clears
     * the list before adding.
     */
    ArrayList<HomeMessageEn> messages = new ArrayList();
    ArrayList<AnnouncementEn> notices = new ArrayList();
    EmptyEmbeddedContainer noticeEmptyContainer;
    EmptyEmbeddedContainer messageEmptyContainer;
    /**
     * Next page to request for each list: advanced by one after each successful response, and set
     * back to 1 by onRefresh and by the notice retry.
     */
    int noticePage = 1;
    int messagePage = 1;

    /**
     * 显示公告
     *
     * @param context
     * @param showType 0：显示消息列表 1：显示通知列表
     */
    public static void launch(Context context, int showType) {
        Intent in = new Intent(context, MessageNoticeActivity.class);
        // Read back under the same key in onResolveIntent, where a missing extra gives 0, the
        // message tab.
        in.putExtra("show_type", showType);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notice);
        setTitle(getString(R.string.message_and_notice));
        initViews();
        // The loads started inside initViews report their results through this observer.
        appRuntime.registerObserver(dataListener);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        showType = intent.getIntExtra("show_type", 0);
    }

    private void initViews() {
        messageTab = (TextView) findViewById(R.id.tv_message);
        noticeTab = (TextView) findViewById(R.id.tv_notice);
        messageTabIcon = (ImageView) findViewById(R.id.iv_msg);
        noticeTabIcon = (ImageView) findViewById(R.id.iv_notice);

        messageList = (ScrollItemListView) findViewById(R.id.lv_message);
        messageList.setPullEnable(true);
        // The footer starts disabled; each later onRefreshComplete call passes true when the
        // returned page held fewer than 20 rows.
        messageList.setPullLoadEnable(false);
        messageList.setXListViewListener(this);
        messageAdapter = new MessageNoticeAdapter(this, messages);
        messageList.setAdapter(messageAdapter);


        noticeList = (XListView) findViewById(R.id.lv_notice);
        noticeList.setOnItemClickListener(itemClickListener);
        noticeList.setPullEnable(true);
        noticeList.setPullLoadEnable(false);
        noticeList.setXListViewListener(this);
        noticeAdapter = new NoticeListAdapter(notices);
        noticeList.setAdapter(noticeAdapter);
        noticeEmptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.notice_empty_container);
        noticeEmptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                // Restarting at page 1 makes the response replace the list rather than append to
                // it.
                noticePage = 1;
                loadNotices();
            }
        });
        noticeEmptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

        messageEmptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.msg_empty_container);
        messageEmptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadMessages();
            }
        });
        messageEmptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

        noticeTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);

        // Both lists are requested up front, whatever the tab, so switching tabs never triggers a
        // request of its own.
        loadMessages();
        loadNotices();

        // performClick runs onClick, which sets the tab colours, container visibility and
        // showType; a showType other than 0 or 1 leaves neither tab styled.
        if (showType == 0)
            messageTab.performClick();
        else if (1 == showType)
            noticeTab.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    // listener
    @Override
    public void onRefresh() {
        // Only the visible tab is reloaded, and resetting its page to 1 makes the response clear
        // the old rows.
        if (showType == 0) {
            messagePage = 1;
            loadMessages();
        } else if (1 == showType) {
            noticePage = 1;
            loadNotices();
        }
    }

    // listener
    @Override
    public void onLoadMore() {
        // No reset here: the page counter has already been advanced by the previous successful
        // response, so this fetches the following page.
        if (1 == showType)
            loadNotices();
        else if (showType == 0)
            loadMessages();
    }

    // listener
    @Override
    public void onPullStart() {
        if (1 == showType)
            noticeList.updateHeaderTime();
        else if (showType == 0)
            messageList.updateHeaderTime();
    }

    // 加载站内公告
    final void loadNotices() {
        // The loading placeholder appears only for a first page with nothing shown, so a refresh
        // over existing rows keeps them visible.
        if (noticePage == 1 && notices.size() == 0)
            noticeEmptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        requestNotices();
    }

    private void requestNotices() {
        // Manager slot 1 is cast to HomeManager; the answer arrives in
        // dataListener.onAnnouncements.
        HomeManager manager = (HomeManager) appRuntime.getManager(1);
        manager.listAnnouncements(noticePage);
    }

    // 加载消息
    final void loadMessages() {
        // Unlike loadNotices, this shows loading whenever the list is empty, whatever the page;
        // the page size of 20 matches the threshold used in onMessages.
        if (messages == null || messages.size() == 0)
            messageEmptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        HomeManager manager = (HomeManager) appRuntime.getManager(1);
        manager.listMessages(messagePage, 20);
    }

    @Override
    public void onClick(View v) {
        if (v == messageTab) {
            messageTab.setTextColor(getResources().getColor(R.color.msg_list_select));
            messageTabIcon.setBackgroundResource(R.color.msg_list_select);
            noticeTab.setTextColor(getResources().getColor(R.color.color_b));
            noticeTabIcon.setBackgroundResource(R.color.color_d);
            messageEmptyContainer.setVisibility(View.VISIBLE);
            noticeEmptyContainer.setVisibility(View.GONE);
            showType = 0;
            // The message tab shows the read-all action only when messages are loaded; the notice
            // tab always clears it.
            updateTitlebar();
        } else if (v == noticeTab) {
            messageTab.setTextColor(getResources().getColor(R.color.color_b));
            messageTabIcon.setBackgroundResource(R.color.color_d);
            noticeTab.setTextColor(getResources().getColor(R.color.msg_list_select));
            noticeTabIcon.setBackgroundResource(R.color.msg_list_select);
            messageEmptyContainer.setVisibility(View.GONE);
            noticeEmptyContainer.setVisibility(View.VISIBLE);
            showType = 1;
            hideTitlebarAction();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 is treated as a non-item row, so the index is reduced by one: tapping the
            // first announcement gives position 1 and item 0.
            AnnouncementEn en = noticeAdapter.getItem(position - 1);
            // Marked read locally before opening the detail page, so the row redraws as read on
            // return.
            en.read_status = 1;
            noticeAdapter.notifyDataSetChanged();
            NoticeDetailWebActivity.launcher(activity, Integer.toString(en.item_id));
        }
    };

    final void updateTitlebar() {
        if (showType == 0) {
            if (messages == null || messages.size() == 0)
                hideTitlebarAction();
            else
                showReadAllAction();
        }
    }

    private void showReadAllAction() {
        // Title-bar slot 2 holds the read-all icon; the long click asks the server, and
        // onAllMessagesRead updates the rows.
        setTitlebarDrawable(2, R.drawable.icon_message_read, 0);
        setTitlebarClickListener(2, new ViewLongClickListener() {

            @Override
            public boolean onViewLongClick(View view) {
                HomeManager manager = (HomeManager) appRuntime.getManager(1);
                manager.markAllMessagesRead();
                return true;
            }
        });
    }

    final void hideTitlebarAction() {
        // A zero drawable and a null listener clear slot 2 again.
        setTitlebarDrawable(2, 0, 0);
        setTitlebarClickListener(2, null);
    }

    private ApiResponseObserver dataListener = new ApiResponseObserver() {
        @Override
        public void onAnnouncements(boolean success, int page, ArrayList<AnnouncementEn> data) {
            // Reset first, then possibly switched to NODATA or RETRY below, so a finished load
            // never stays on LOADING.
            noticeEmptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (success) {
                if (data == null)
                    data = new ArrayList();
                // The page echoed by the response, not noticePage, decides whether the old rows
                // are cleared.
                if (page == 1)
                    notices.clear();
                notices.addAll(data);
                noticeAdapter.notifyDataSetChanged();
                if (notices.size() == 0)
                    noticeEmptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                // With 20 rows returned this passes false; with 7 rows it passes true.
                noticeList.onRefreshComplete(data.size() >= 20 ? false : true);
                noticePage++;
            } else if (notices == null || notices.size() == 0) {
                noticeEmptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                noticeList.onRefreshComplete(false);
            }
        }

        @Override
        public void onMessages(boolean success, List<HomeMessageEn> data) {
            messageEmptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (success) {
                if (data == null)
                    data = new ArrayList<HomeMessageEn>();
                // The message response carries no page, so the current messagePage decides whether
                // to clear: the value 1 means this is the first page.
                if (messagePage == 1)
                    messages.clear();
                messages.addAll(data);
                messageAdapter.notifyDataSetChanged();
                if (messages.size() == 0)
                    messageEmptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                messageList.onRefreshComplete(data.size() >= 20 ? false : true);
                messagePage++;
            } else if (messages == null || messages.size() == 0) {
                messageEmptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                messageList.onRefreshComplete(false);
            }
            // Runs after every response, success or not, so the read-all action follows whether
            // any messages are present.
            updateTitlebar();
        }

        @Override
        public void onAllMessagesRead(boolean success) {
            if (success) {
                // After the server confirms, every loaded message is flagged read locally, with no
                // reload.
                for (HomeMessageEn e : messages) {
                    e.is_read = true;
                }
                messageAdapter.notifyDataSetChanged();
                ToastUtil.showToast(activity, R.string.all_message_read);
            }
        }

        @Override
        public void onMessageRead(boolean success, List<HomeMessageEn> items) {
            if (success) {
                // Removal uses List.remove(Object), so a row is dropped only if it equals one of
                // the returned items.
                for (HomeMessageEn e : items) {
                    messages.remove(e);
                }
                messageAdapter.notifyDataSetChanged();
                if (messages == null || messages.size() == 0) {
                    hideTitlebarAction();
                    // The NODATA view is shown only when the removal empties the list.
                    messageEmptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
                ToastUtil.showToast(activity, R.string.message_delete_suc);
            }
        }

        @Override
        public void onMessageMarked(boolean success, List<HomeMessageEn> items) {
            if (success) {
                for (HomeMessageEn e : items) {
                    // The returned items are flagged read in place; the adapter refresh then
                    // redraws them.
                    e.is_read = true;
                }
                messageAdapter.notifyDataSetChanged();
            }
        }
    };
}
