/*
 * Lists the user's past feedback with load-more paging and opens a tapped entry in
 * FeedbackDetailActivity. Every request goes through loadPage, which records its key in
 * currentPage and asks the home manager for 20 items. FeedbackHistoryObserver then fills the
 * shared feedbacks list, which the adapter shows directly, and sets the empty-state view. The
 * first load uses key 1, and each later load uses the id of the last entry held.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryActivity extends TitlebarActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    XListView listView;
    FeedbackHistoryAdapter adapter;
    EmptyEmbeddedContainer emptyContainer;
    /**
     * Shared by the adapter and FeedbackHistoryObserver; the observer clears it and appends to it,
     * so this list object must never be replaced.
     */
    List<FeedbackEn> feedbacks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        setTitle(R.string.feedback_history_title);

        appRuntime.registerObserver(feedbackCallback);

        initViews();

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(feedbackCallback);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackHistoryActivity.class);
        context.startActivity(intent);
    }


    private void initViews() {
        listView = (XListView) findViewById(R.id.feedback_history_list);
        adapter = new FeedbackHistoryAdapter(feedbacks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new FeedbackHistoryRetryListener(this));
    }

    /**
     * Key of the latest request; the observer ignores replies that carry any other key, so a slow
     * older reply cannot overwrite newer data.
     */
    long currentPage;


    /**
     * page is 1 for the first load, or the id of the last loaded entry for the next one, not a
     * page number.
     */
    void loadPage(long page) {
        currentPage = page;

        ((HomeManager) appRuntime.getManager(1)).listFeedbacks(page, 20);
    }

    private ApiResponseObserver feedbackCallback = new FeedbackHistoryObserver(this);

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Needs at least one loaded entry; for example, if the last entry has id 5310, the next
        // request uses 5310 as its key.
        FeedbackEn en = feedbacks.get(feedbacks.size() - 1);
        loadPage(en.user_feedback_id);
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is reduced by one before indexing the adapter, so position 1 maps to
        // the first entry.
        FeedbackEn feedbackEn = adapter.getItem(position - 1);
        FeedbackDetailActivity.start(FeedbackHistoryActivity.this, feedbackEn);
    }

    /**
     * One feedback entry, made parcelable so it can travel to FeedbackDetailActivity inside an
     * intent.
     */
    public static class FeedbackEn extends PlaceholderBase implements Parcelable {

        public long user_feedback_id;
        public String user_feedback_content;
        /**
         * Compared as text; the detail screen treats 1 as handled.
         */
        public String user_feedback_state;
        public String user_feedback_time;
        public String user_feedback_reply_man;
        public String user_feedback_reply;
        public String user_feedback_reply_time;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order that the Parcel constructor reads back in the same
         * order, so adding or moving a field means changing both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.user_feedback_id);
            dest.writeString(this.user_feedback_content);
            dest.writeString(this.user_feedback_state);
            dest.writeString(this.user_feedback_time);
            dest.writeString(this.user_feedback_reply_man);
            dest.writeString(this.user_feedback_reply);
            dest.writeString(this.user_feedback_reply_time);
        }

        public FeedbackEn() {
        }

        protected FeedbackEn(Parcel in) {
            this.user_feedback_id = in.readLong();
            this.user_feedback_content = in.readString();
            this.user_feedback_state = in.readString();
            this.user_feedback_time = in.readString();
            this.user_feedback_reply_man = in.readString();
            this.user_feedback_reply = in.readString();
            this.user_feedback_reply_time = in.readString();
        }

        /**
         * Parcelable requires this field under the name CREATOR; FeedbackEnCreator does the
         * unparceling.
         */
        public static final Parcelable.Creator<FeedbackEn> CREATOR = new FeedbackEnCreator();

    }
}
