/*
 * Lists course classification labels from the manager at index 3 and opens a label search result
 * screen when one is tapped. The labels live in one list that is handed to the adapter. An
 * observer built around this activity is registered on create and removed on destroy, and a retry
 * listener is attached to the empty-state container.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class RecommendLabelSearchActivity extends TitlebarActivity implements AdapterView.OnItemClickListener, IXListViewListener {

    XListView listView;
    CourseLabelAdapter adapter;
    EmptyEmbeddedContainer emptyContainer;
    ArrayList<CourseClassificationEn> labels = new ArrayList<CourseClassificationEn>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_course_list_act);
        setTitle(R.string.text_search_label);
        appRuntime.registerObserver(dataListener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    private StudyApiResponseObserver dataListener = new CourseClassificationsObserver(this);

    /**
     * Starts at 1 and nothing here changes it, so every loadPage call asks for page 1.
     */
    int page = 1;

    public void loadPage() {
        ((StudyApiManager) appRuntime.getManager(3)).loadOptionalClassification(page);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.x_lv_course_list);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new RecommendLabelSearchRetryListener(this));
        adapter = new CourseLabelAdapter(labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Both pull gestures are turned off here; onRefresh does nothing, while onLoadMore
        // requests the current page again.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadPage();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter positions, so position 1 maps to label 0. The
        // numeric id is turned into a string by concatenation before it is passed on with the
        // name.
        CourseClassificationEn label = adapter.getItem(position - 1);
        RecommendLabelSearchResultActivity.start(this, label.id + "", label.name);

    }
}
