/*
 * Shows the user's tasks in a pull-to-refresh list by asking the study API manager for pages and
 * receiving each result in a registered observer. loadTasks sends the current pageIndex. The
 * observer appends each page to the shared tasks list that backs the adapter, advances pageIndex
 * while that list holds rows, and switches the empty container between loading, normal, no-data
 * and retry states. Pull-to-refresh resets pageIndex to 1, so the next response replaces the list
 * instead of extending it. The observer is registered in onCreate before the first load and
 * removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class MyTaskActivity extends TitlebarActivity implements XListView.IXListViewListener {
    XListView listView;
    EmptyEmbeddedContainer emptyContainer;
    ArrayList<TaskEn> tasks = new ArrayList<TaskEn>();
    MyTaskAdapter adapter;

    /**
     * Page numbers start at 1, and the value 1 tells the observer to clear the old rows before
     * appending.
     */
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        setTitle(getString(R.string.text_my_task));
        // Registered before initView, because initView already sends the first request and its
        // response must find a listener.
        appRuntime.registerObserver(taskListener);
        initView();
    }

    protected void initView() {
        pageIndex = 1;
        emptyContainer = (EmptyEmbeddedContainer)findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadTasks();
            }
        });

        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; after each successful response the list is told whether the
        // page held fewer than 20 items.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list position to the tasks index, so position 1 opens
                // tasks[0].
                TaskEn en = tasks.get(position - 1);
                if (en != null) {
                    // Only the training and elective categories open a detail screen, and any
                    // other category does nothing; the plan id is passed on as a string.
                    if (TaskEn.TYPE_TRAINING.equals(en.plan_category)) {
                        TrainingCourseDetailActivity.start(MyTaskActivity.this, "" + en.plan_id);
                    } else if (TaskEn.TYPE_ELECTIVE.equals(en.plan_category)) {
                        TaskDetailActivity.start(MyTaskActivity.this, "" + en.plan_id);
                    }
                }
            }
        });

        adapter = new MyTaskAdapter(tasks);
        listView.setAdapter(adapter);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadTasks();
    }

    final void loadTasks() {
        // The request is asynchronous, and its outcome arrives in taskListener.onMyTasks.
        StudyApiManager sam = (StudyApiManager) appRuntime.getManager(3);
        sam.loadMyTasks(pageIndex);
    }

    private StudyApiResponseObserver taskListener = new StudyApiResponseObserver() {
        @Override
        public void onMyTasks(boolean result, ArrayList<TaskEn> list) {
            if (result) {
                if (list != null) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

                    // Page 1 means a first load or a refresh, so the existing rows are dropped
                    // before the new page is appended.
                    if (pageIndex == 1) {
                        tasks.clear();
                    }
                    tasks.addAll(list);

                    adapter.notifyDataSetChanged();
                    // A page of 20 or more items passes false and a shorter page passes true; for
                    // example, 12 items passes true.
                    listView.onRefreshComplete(list.size() >= 20 ? false : true);
                    if (tasks.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    } else {
                        // pageIndex advances only while the list holds rows, so after an empty
                        // first page a retry asks for page 1 again.
                        pageIndex++;
                    }
                } else {
                    // A successful call with a null list keeps any rows already shown, and the
                    // retry state appears only when nothing is on screen.
                    if (tasks.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                }
            } else {
                // On failure the rows already loaded stay visible; only an empty list switches to
                // the retry view.
                if (tasks.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
                listView.onRefreshComplete(true);
            }
        }

        @Override
        public void onTrainingDetail(boolean result, TrainingCourseEn data, boolean isFromMyTraining, String class_id) {
            // Reloads from page 1 only when the training detail came from the user's own training.
            if (isFromMyTraining) {
                onRefresh();
            }
        }
    };

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadTasks();
    }

    @Override
    public void onLoadMore() {
        // Requests pageIndex, which the observer has already moved past the last page it loaded.
        loadTasks();
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(taskListener);
    }
}
