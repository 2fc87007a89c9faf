/*
 * Shows three paged lists of live entries, one each for the types "meeting", "live" and "open",
 * behind three tabs; each tab has its own list view, adapter and empty-state container. A tab
 * click recolors the tabs and shows only that tab's empty container. While that adapter's
 * load-more flag is set, the click also asks the shared API manager for page 1 of its type.
 * Pull-to-refresh and load-more use the same load methods for whichever type is current. Results
 * arrive later on one observer, registered with the app runtime in onCreate and removed in
 * onDestroy, which routes each result to a tab by the "type" extra echoed back with it.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.adapter.PagedListAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.luye.R;

import java.util.List;

public class AllLiveActivity extends TitlebarActivity implements View.OnClickListener, IXListViewListener {
    private TextView meetingTab;
    private TextView liveTab;
    private TextView openTab;
    private ImageView meetingIndicator;
    private ImageView liveIndicator;
    private ImageView openIndicator;

    XListView meetingList;
    XListView liveList;
    XListView openList;

    EmptyEmbeddedContainer meetingEmpty;
    EmptyEmbeddedContainer liveEmpty;
    EmptyEmbeddedContainer openEmpty;

    PagedListAdapter meetingAdapter;
    PagedListAdapter liveAdapter;
    PagedListAdapter openAdapter;

    /**
     * Null until the first tab click; onRefresh and onLoadMore do nothing while it is null.
     */
    private String currentType = null;

    /**
     * Requests sent through this manager return nothing directly; every result comes back through
     * dataListener.
     */
    private StudyApiManager requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.all_live_layout);
        this.setTitle(R.string.all_live);

        meetingTab = (TextView) this.findViewById(R.id.txt_meeting);
        meetingTab.setOnClickListener(this);
        liveTab = (TextView) this.findViewById(R.id.txt_live);
        liveTab.setOnClickListener(this);
        openTab = (TextView) this.findViewById(R.id.txt_open);
        openTab.setOnClickListener(this);

        meetingIndicator = (ImageView) this.findViewById(R.id.img_meeting);
        liveIndicator = (ImageView) this.findViewById(R.id.img_live);
        openIndicator = (ImageView) this.findViewById(R.id.img_open);

        meetingList = (XListView) this.findViewById(R.id.list_live_meeting);
        meetingList.setPullRefreshEnable(true);
        meetingList.setXListViewListener(this);
        meetingAdapter = new PagedListAdapter();
        meetingList.setAdapter(meetingAdapter);

        meetingEmpty = (EmptyEmbeddedContainer) this.findViewById(R.id.live_meeting_empty_container);

        liveList = (XListView) this.findViewById(R.id.list_live_live);
        liveList.setPullRefreshEnable(true);
        liveList.setXListViewListener(this);
        liveAdapter = new PagedListAdapter();
        liveList.setAdapter(liveAdapter);

        liveEmpty = (EmptyEmbeddedContainer) this.findViewById(R.id.live_live_empty_container);

        openList = (XListView) this.findViewById(R.id.list_live_open);
        openList.setPullRefreshEnable(true);
        openList.setXListViewListener(this);
        openAdapter = new PagedListAdapter();
        openList.setAdapter(openAdapter);

        openEmpty = (EmptyEmbeddedContainer) this.findViewById(R.id.live_open_empty_container);

        // Registration comes before the performClick calls below, which may send the first
        // request.
        appRuntime.registerObserver(dataListener);
        requestManager = (StudyApiManager) appRuntime.getManager(3);

        // A missing or unknown type selects no tab and leaves currentType null; start() always
        // writes one of the three known values.
        String type = getIntent().getStringExtra("type");
        if ("live".equals(type)) {
            liveTab.performClick();
        } else if ("meeting".equals(type)) {
            meetingTab.performClick();
        } else if ("open".equals(type)) {
            openTab.performClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    /**
     * Any other value, including null, is replaced with "live", so onCreate always finds a tab to
     * select.
     */
    public static void start(BaseActivity bact, String type) {
        Intent intent = new Intent(bact, AllLiveActivity.class);
        intent.putExtra("type", "live".equals(type) || "meeting".equals(type) || "open".equals(type)
                ? type
                : "live");
        bact.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Resources res = this.getResources();
        switch (v.getId()) {
            case R.id.txt_meeting: {
                // Clicking the tab that is already current does nothing, so repeated taps send no
                // duplicate requests.
                if (!"meeting".equals(currentType)) {
                    currentType = "meeting";
                    // Each tab owns one empty container, and only the current tab's container is
                    // visible.
                    meetingEmpty.setVisibility(View.VISIBLE);
                    liveEmpty.setVisibility(View.GONE);
                    openEmpty.setVisibility(View.GONE);

                    meetingTab.setTextColor(res
                            .getColor(R.color.msg_list_select));
                    meetingIndicator
                            .setBackgroundResource(R.color.msg_list_select);
                    liveTab.setTextColor(res.getColor(R.color.color_b));
                    liveIndicator.setBackgroundResource(R.color.color_d);
                    openTab.setTextColor(res.getColor(R.color.color_b));
                    openIndicator.setBackgroundResource(R.color.color_d);

                    // The observer turns this flag off after the first successful result for the
                    // tab. Switching back to a tab that has already loaded keeps its rows and does
                    // not fetch page 1 again.
                    if (meetingAdapter.isLoadMoreEnabled()) {
                        loadMeetingList(1);
                    }
                }
                break;
            }
            case R.id.txt_live: {
                if (!"live".equals(currentType)) {
                    currentType = "live";
                    meetingEmpty.setVisibility(View.GONE);
                    liveEmpty.setVisibility(View.VISIBLE);
                    openEmpty.setVisibility(View.GONE);

                    meetingTab.setTextColor(res.getColor(R.color.color_b));
                    meetingIndicator.setBackgroundResource(R.color.color_d);
                    liveTab.setTextColor(res
                            .getColor(R.color.msg_list_select));
                    liveIndicator
                            .setBackgroundResource(R.color.msg_list_select);
                    openTab.setTextColor(res.getColor(R.color.color_b));
                    openIndicator.setBackgroundResource(R.color.color_d);

                    // Same rule as the meeting tab, applied to the live adapter.
                    if (liveAdapter.isLoadMoreEnabled()) {
                        loadLiveList(1);
                    }
                }
                break;
            }
            case R.id.txt_open: {
                if (!"open".equals(currentType)) {
                    currentType = "open";
                    meetingEmpty.setVisibility(View.GONE);
                    liveEmpty.setVisibility(View.GONE);
                    openEmpty.setVisibility(View.VISIBLE);

                    meetingTab.setTextColor(res.getColor(R.color.color_b));
                    meetingIndicator.setBackgroundResource(R.color.color_d);
                    liveTab.setTextColor(res.getColor(R.color.color_b));
                    liveIndicator.setBackgroundResource(R.color.color_d);
                    openTab.setTextColor(res.getColor(R.color.msg_list_select));
                    openIndicator
                            .setBackgroundResource(R.color.msg_list_select);

                    // Same rule as the meeting tab, applied to the open adapter.
                    if (openAdapter.isLoadMoreEnabled()) {
                        loadOpenList(1);
                    }
                }
                break;
            }
        }
    }

    /**
     * This only sends the request; rows arrive in onLiveSearch with index and type in the result
     * extras. The loading style appears only while the adapter's total is 0, so refreshing a
     * filled list keeps its rows on screen.
     */
    private void loadMeetingList(int index) {
        requestManager.loadLivesByType(index, "meeting");

        if (meetingAdapter.getTotalCount() == 0) {
            meetingEmpty.setType(EmptyStyle.EmptyStyle_LOADING);
        }
    }

    /**
     * Same pattern as loadMeetingList, for the "live" type.
     */
    private void loadLiveList(int index) {
        requestManager.loadLivesByType(index, "live");
        if (liveAdapter.getTotalCount() == 0) {
            liveEmpty.setType(EmptyStyle.EmptyStyle_LOADING);
        }
    }

    /**
     * Same pattern as loadMeetingList, for the "open" type.
     */
    private void loadOpenList(int index) {
        requestManager.loadLivesByType(index, "open");
        if (openAdapter.getTotalCount() == 0) {
            openEmpty.setType(EmptyStyle.EmptyStyle_LOADING);
        }
    }

    @Override
    public void onRefresh() {
        if ("live".equals(currentType)) {
            loadLiveList(1);
        } else if ("meeting".equals(currentType)) {
            loadMeetingList(1);
        } else if ("open".equals(currentType)) {
            loadOpenList(1);
        }
    }

    @Override
    public void onLoadMore() {
        if ("live".equals(currentType)) {
            loadLiveList(liveAdapter.getTotalCount() + 1);
        } else if ("meeting".equals(currentType)) {
            loadMeetingList(meetingAdapter.getTotalCount() + 1);
        } else if ("open".equals(currentType)) {
            loadOpenList(openAdapter.getTotalCount() + 1);
        }
    }

    @Override
    public void onPullStart() {
    }

    /**
     * Shared by all three tabs; a result whose type is none of the three strings changes nothing.
     */
    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onLiveSearch(boolean success, ApiResult<List<LiveEn>> livesResult) {
            int index = livesResult.extras.getInt("index");
            String type = livesResult.extras.getString("type");
            List<LiveEn> livesEn = livesResult.data;

            // The total becomes index when this page returned rows and index - 1 when it returned
            // none. For example, index 3 with an empty list gives 2, so the next load-more asks
            // for page 3 again.
            int liveListTotalCount = (livesEn != null && livesEn.size() > 0) ? index : index - 1;
            EmptyStyle style = EmptyStyle.EmptyStyle_NORMAL;

            if ("meeting".equals(type)) {
                // Page 1 replaces the rows only when it succeeded with a non-null list; a failed
                // refresh keeps the old rows.
                if (index == 1 && success && livesEn != null) {
                    meetingAdapter.clear();
                }
                if (success && livesEn != null) {
                    meetingAdapter.setLoadMoreEnabled(false);
                    meetingAdapter.appendData(livesEn, liveListTotalCount);
                    meetingAdapter.notifyDataSetChanged();
                    meetingList.onRefreshComplete(!livesResult.success);
                    // After a successful page, the empty style depends on the adapter's row count.
                    // After a failure or a null list it depends on the stored total, so NODATA
                    // shows only while that total is 0.
                    style = (meetingAdapter.getCount() == 0) ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL;
                } else {
                    meetingList.onRefreshComplete(true);
                    style = (meetingAdapter.getTotalCount() == 0) ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL;
                }
                meetingEmpty.setType(style);
            } else if ("live".equals(type)) {
                // Same handling as the meeting branch, using the live adapter, list and empty
                // container.
                if (index == 1 && success && livesEn != null) {
                    liveAdapter.clear();
                }
                if (success && livesEn != null) {
                    liveAdapter.setLoadMoreEnabled(false);
                    liveAdapter.appendData(livesEn, liveListTotalCount);
                    liveAdapter.notifyDataSetChanged();
                    liveList.onRefreshComplete(!livesResult.success);
                    style = (liveAdapter.getCount() == 0) ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL;
                } else {
                    liveList.onRefreshComplete(true);
                    style = (liveAdapter.getTotalCount() == 0) ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL;
                }
                liveEmpty.setType(style);
            } else if ("open".equals(type)) {
                // Same handling as the meeting branch, using the open adapter, list and empty
                // container.
                if (index == 1 && success && livesEn != null) {
                    openAdapter.clear();
                }
                if (success && livesEn != null) {
                    openAdapter.setLoadMoreEnabled(false);
                    openAdapter.appendData(livesEn, liveListTotalCount);
                    openAdapter.notifyDataSetChanged();
                    openList.onRefreshComplete(!livesResult.success);
                    style = (openAdapter.getCount() == 0) ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL;
                } else {
                    openList.onRefreshComplete(true);
                    style = (openAdapter.getTotalCount() == 0) ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL;
                }
                openEmpty.setType(style);
            }

        }
    };

}
