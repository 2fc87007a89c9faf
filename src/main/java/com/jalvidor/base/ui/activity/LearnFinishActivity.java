/*
 * Shows the user's finished courses as a paged pull-to-refresh list backed by finishedList.
 * loadData shows a loading state and asks the study manager for one page. The answer reaches
 * LearnFinishCallback, which fills finishedList, sets the empty container and ends the list's
 * refresh. page starts at 1: refresh and retry reset it to 1, and load-more adds one. A long click
 * on the title bar's second item opens CourseHistoryActivity.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.FinishLearnEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成列表
 */
public class LearnFinishActivity extends TitlebarActivity implements XListView.IXListViewListener,
        EmptyRetryListener {
    /**
     * Set to this in onCreate so the anonymous title bar listener can build its Intent.
     */
    Context context = null;
    EmptyEmbeddedContainer emptyContainer;

    LearnFinishAdapter adapter = null;
    /**
     * Filled and cleared by LearnFinishCallback, which reads these package-private fields
     * directly.
     */
    List<FinishLearnEn> finishedList = new ArrayList<FinishLearnEn>();
    XListView listView;

    private StudyApiResponseObserver learnCallback = new LearnFinishCallback(this) ;
    /**
     * 1-based page number; LearnFinishCallback also reads it to tell an empty first page from an
     * empty later one.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finish_learn);
        context = this;
        setTitle(getResources().getString(R.string.text_my_course));

        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.course_history);
        // The long-click handler returns true to consume the click after opening course history.
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                Intent intent = new Intent(context,CourseHistoryActivity.class);
                startActivity(intent);
                return true;
            }
        });

        // Added before initViews sends the first request, whose answer is dropped while no observer listens.
        appRuntime.registerObserver(learnCallback);

        initViews();
    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        listView = (XListView) findViewById(R.id.lv_finish);
        adapter = new LearnFinishAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Ends any refresh state before the first load, with the same true flag the callback
        // passes for a short page.
        listView.onRefreshComplete(true);

        emptyContainer.setEmptyInterface(this);
        loadData(page);
    }

    @Override
    public void onRetry() {
        page = 1;
        loadData(page);
    }

    private void loadData(int pageIndex) {
        // The loading style is set for every page, load-more included; the callback then switches
        // it to NODATA or NORMAL.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        ((StudyApiManager) appRuntime.getManager(3)).loadLearnedCourses(pageIndex);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 have loaded, page becomes 3 and loadData(3) is sent.
        page += 1;
        loadData(page);
    }

    @Override
    public void onPullStart() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(learnCallback);
    }
}
