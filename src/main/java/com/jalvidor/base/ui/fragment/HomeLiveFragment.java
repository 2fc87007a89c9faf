/*
 * Shows a pull-to-refresh list of live sessions under a header that holds the banner fragment and
 * a "more" link. Sessions are requested 20 per page through the study API manager.
 * onLiveListLoaded merges each result into liveList, which the adapter shares, and switches the
 * embedded empty container between normal, no-data and retry. Pull-to-refresh goes back to page 1
 * and also reloads the banners, while load-more moves to the next page. Returning from the
 * all-lives screen reloads page 1 in onResume.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.ActionCallback;
import com.jalvidor.base.common.util.TitleBar;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.AllLiveActivity;
import com.jalvidor.base.ui.activity.LiveHistoryActivity;
import com.jalvidor.base.ui.adapter.LiveListAdapter;
import com.jalvidor.base.ui.adapter.OpenLiveAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    private EmptyEmbeddedContainer emptyContainer;
    private XListView listView;
    private LiveListAdapter liveAdapter;
    private List<LiveEn> liveList = new ArrayList<>();
    /**
     * One-based page of the latest request; onLiveListLoaded uses it to choose between replacing
     * and appending.
     */
    private int pageIndex = 1;
    HomeLiveBannerFragment bannerFragment;
    /**
     * Set when opening the full live list so that returning reloads page 1 once.
     */
    private boolean refreshOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_live, container, false);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(R.string.title_live);
        initViews(v);
        loadLiveList();
        return v;
    }

    private void initViews(View view) {
        emptyContainer = (EmptyEmbeddedContainer) view.findViewById(R.id.empty_container);
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        // Two setNoDataDefault overloads supply the no-data image and text respectively.
        emptyContainer.setNoDataDefault(R.drawable.icon_live_empty);
        emptyContainer.setNoDataDefault(mActivity.getString(R.string.live_no_data));
        emptyContainer.setEmptyInterface(new EmptyStyle.EmptyStyleInterface() {
            @Override
            public void emptySettingOnclick() {
                mActivity.finish();
            }

            @Override
            public void emptyRetryOnclick() {
                loadLiveList();
            }
        });

        listView = (XListView) view.findViewById(R.id.live_list_view);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; pull-to-refresh is the entry point for the first reload.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        View headerView = View.inflate(getActivity(), R.layout.home_live_header, null);
        headerView.findViewById(R.id.txt_more).setOnClickListener(this);
        listView.addHeaderView(headerView);

        liveAdapter = new OpenLiveAdapter(mActivity, liveList);
        listView.setAdapter(liveAdapter);

        // Finds the banner fragment declared in the layout so a pull-to-refresh can reload it as
        // well; onRefresh skips it when the lookup returns null.
        bannerFragment = (HomeLiveBannerFragment) getFragmentManager().findFragmentById(R.id.fragment_live_banner);

        TitleBar.setLeftButton(view, new ActionCallback() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
        TitleBar.setRightText(view, mActivity.getString(R.string.live_history),
                false, false, new ActionCallback() {
                    @Override
                    public void run() {
                        LiveHistoryActivity.start(mActivity);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_more:
                // Set before leaving so onResume reloads page 1 after the user comes back.
                refreshOnResume = true;
                AllLiveActivity.start(mActivity, "meeting");
                break;
        }
    }


    /**
     * For page 1 with data, the list is cleared, refilled and fully refreshed; later pages are
     * appended with refresh(false). An empty page 1 clears the list. onRefreshComplete gets false
     * only for a full page of 20, and true for a short, empty or failed page. For example, page 2
     * returning 20 items is appended and gets false.
     */
    public void onLiveListLoaded(boolean success, ApiResult<List<LiveEn>> response) {
        List<LiveEn> list = response.data;
        // Resetting first hides any earlier no-data or retry state; the checks below set it again
        // only if the list is still empty.
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if (success) {
            boolean needRefresh = false;
            if (list != null && !list.isEmpty()) {
                if (pageIndex == 1) { // 第一页，刷新，新的列表覆盖旧的列表
                    liveList.clear();
                    needRefresh = true;
                }
                liveList.addAll(list);
                liveAdapter.refresh(needRefresh);
                listView.onRefreshComplete(list.size() >= 20 ? false : true);
            } else {
                if (pageIndex == 1) {
                    liveList.clear();
                    liveAdapter.refresh(true);
                }
                listView.onRefreshComplete(true);
            }

            if (liveList.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            }

        } else {
            // A failure shows retry only when nothing is listed; otherwise the current rows stay
            // visible.
            if (liveList.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
            listView.onRefreshComplete(true);
        }
    }

    /**
     * Sends pageIndex with a page size of 20, matching the 20-item threshold used in
     * onLiveListLoaded.
     */
    final void loadLiveList() {
        StudyApiManager manager = (StudyApiManager) appRuntime
                .getManager(3);
        manager.loadLives(pageIndex, 20);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (bannerFragment != null) {
            bannerFragment.loadBanners();
        }
        loadLiveList();
    }

    @Override
    public void onLoadMore() {
        // Incrementing before the request makes the response count as a later page, so it is
        // appended.
        pageIndex++;
        loadLiveList();
    }


    @Override
    public void onPullStart() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            // Same reset as onRefresh, but the banners are not reloaded.
            pageIndex = 1;
            loadLiveList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
