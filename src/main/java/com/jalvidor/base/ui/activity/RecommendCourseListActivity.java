/*
 * Pages through optional courses for one of two list types, chosen by the type intent extra: type
 * 1 uses the newest-course request and type 2 the full-course request, both on the manager at
 * index 3. Pages start at 1. appendCourses merges each response into the list the adapter holds
 * and advances the page, while pull-to-refresh resets the page so the next response replaces the
 * list. The type is saved and restored with the instance state.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.adapter.ElectiveCourseAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseListActivity extends TitlebarActivity implements IXListViewListener {

    XListView listView;
    private ElectiveCourseAdapter adapter;

    EmptyEmbeddedContainer emptyContainer;

    private int page = 1;
    private int type;  // 1 新课推荐 2所有课程
    ArrayList<OptionalCourseEn> courses = new ArrayList<OptionalCourseEn>();

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RecommendCourseListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        // Any type other than 1 or 2 leaves the default title.
        if (type == 1) {
            setTitle(R.string.text_last_new);
        } else if (type == 2) {
            setTitle(R.string.all_course);
        }
        initViews();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        // A missing extra gives 0, which finishes the screen; the observer registered after that
        // is removed in onDestroy.
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            finish();
        }
        appRuntime.registerObserver(dataListener);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putInt("type", type);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        type = savedInstanceState.getInt("type");
    }

    private StudyApiResponseObserver dataListener = new OptionalCoursesObserver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new RecommendCourseListRetryListener(this));
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new ElectiveCourseAdapter(courses);
        listView.setAdapter(adapter);

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadPage();
    }

    /**
     * For any other type no request is made.
     */
    final void loadPage() {
        if (type == 1) {
            ((StudyApiManager) appRuntime.getManager(3)).loadNewestOptionalCourses(page);
        } else if (type == 2) {
            ((StudyApiManager) appRuntime.getManager(3)).loadOptionalCourses(page);
        }
    }

    /**
     * Null responses are ignored. True is passed to onRefreshComplete when fewer than 20 items
     * arrived. For example, page 1 with 20 items fills the list and moves to page 2; then 5 items
     * make 25 in total, pass true and move to page 3.
     */
    final void appendCourses(List<OptionalCourseEn> t_lists) {
        if (t_lists != null) {
            if (page == 1) {
                courses.clear();
            }
            courses.addAll(t_lists);
            listView.onRefreshComplete(t_lists.size() < 20);
            adapter.notifyDataSetChanged();

            // If nothing has been loaded at all, the page stays at 1 and the no-data style is
            // shown.
            if (courses.isEmpty()) {
                page = 1;
                emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            } else {
                page++;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next appendCourses clear the list before adding.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

}
