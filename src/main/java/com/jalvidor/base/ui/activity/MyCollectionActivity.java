/*
 * Lists the user's favourites with pull-to-refresh and load-more, requesting pages of 20 from
 * StudyApiManager and receiving them in dataListener. The page field links each request to its
 * response. Refresh sets it to 1 and load-more increments it before requesting. The response
 * handler checks page, not requestPage, to decide between replacing and appending, and steps it
 * back when a later page fails or comes back empty. Tapping a course-type entry opens that
 * course's detail within its plan.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.base.common.entity.CollectionEn;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CourseListAdapter;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class MyCollectionActivity extends TitlebarActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    XListView listView;
    CourseListAdapter adapter;
    /**
     * Page of the latest request; the response handler reads it and may decrement it.
     */
    int page;
    /**
     * Accumulated rows across pages, handed whole to the adapter through setCourses.
     */
    ArrayList<CollectionEn> items = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_layout);
        setTitle(R.string.text_my_favorite2);
        listView = (XListView) findViewById(R.id.list);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        adapter = new CourseListAdapter();
        listView.setAdapter(adapter);
        page = 1;
        // The observer is registered before the first request is sent.
        appRuntime.registerObserver(dataListener);
        requestCollections(page);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    private void requestCollections(int page){
        showProgress(getString(R.string.loading_data));
        StudyApiManager manager = (StudyApiManager)appRuntime.getManager(3);
        manager.loadFavorList(page, 20);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestCollections(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        requestCollections(page);
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is treated as a non-item row, so position 1 maps to course 0.
        CollectionEn collection = adapter.getCourse(position-1);
        // Only entries of type "course" open a detail page; other types and null entries do
        // nothing.
        if (collection != null && "course".equals(collection.type))
            CourseDetailActivity.startCourseInPlan(this, collection.getPlan().getId(), Long.valueOf(collection.task_id).longValue());
    }

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {


        @Override
        public void onFavorList(boolean success, int requestPage, ArrayList<CollectionEn> list) {
            dismissProgress();
            // A failed or empty response shows the empty view when page is 1; on a later page it
            // steps the page back and completes the load.
            if (success && list != null && list.size() != 0) {
                // A full page of 20 passes false; for example, 12 rows pass true.
                listView.onRefreshComplete(list.size() < 20 ? true : false);
                if (page == 1)
                    items.clear();
                items.addAll(list);
                adapter.setCourses(items);
                adapter.notifyDataSetChanged();
            } else if (page == 1) {
                listView.onRefreshComplete(true);
                adapter.showEmpty();
                adapter.notifyDataSetChanged();
            } else {
                // If page 3 was requested and nothing came back, page returns to 2, so the next
                // load-more asks for 3 again.
                page--;
                listView.onRefreshComplete(success);
            }
        }
    };
}
