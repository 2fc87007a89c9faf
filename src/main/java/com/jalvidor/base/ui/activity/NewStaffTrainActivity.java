/*
 * Lists new-staff training tasks in a pull-to-refresh, load-more list, fetching 20 items per page
 * through the study API manager and handling the results in a registered observer. Each loadTasks
 * call shows a loading state and requests the current pageIndex. onNewStaffMore clears the shared
 * tasks list on page 1, appends the page, advances pageIndex and notifies the adapter. Refresh and
 * retry both reset pageIndex to 1, while load-more reuses the advanced index. The observer is
 * registered in setupList before the first load and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class NewStaffTrainActivity extends TitlebarActivity implements
        XListView.IXListViewListener, EmptyRetryListener {
    EmptyEmbeddedContainer emptyContainer;
    XListView listView;
    /**
     * Item clicks look up rows here by list position, so this list has to match what the adapter
     * shows.
     */
    List<TaskEn> tasks = new ArrayList<>();
    NewStaffTrainAdapter adapter = null;
    int pageIndex = 1;

    public static void launch(Context context) {
        context.startActivity(new Intent(context,NewStaffTrainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_staff_train);
        setTitle(R.string.new_staff_training);
        initViews();
        setupList();
    }

    private void initViews(){
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        listView = (XListView) findViewById(R.id.lv_new_staff);
    }

    private void setupList(){
        emptyContainer.setEmptyInterface(this);
        listView.setXListViewListener(this);
        adapter = new NewStaffTrainAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.onRefreshComplete(true);
        // Registered before the loadTasks call at the end of setupList, so the first response is
        // observed.
        appRuntime.registerObserver(taskListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list position to the tasks index, so position 1 opens
                // tasks[0].
                TaskEn en = tasks.get(position - 1);
                if (en != null) {
                    if (TaskEn.TYPE_TRAINING.equals(en.plan_category)) {
                        TrainingCourseDetailActivity.start(activity, "" + en.plan_id);
                    } else if (TaskEn.TYPE_ELECTIVE.equals(en.plan_category)) {
                        TaskDetailActivity.start(activity, "" + en.plan_id);
                    }
                }
            }
        });
        loadTasks();
    }

    private void loadTasks(){
        // Every request, including refresh and load-more, shows the loading-with-view state until
        // a response sets another state.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        StudyApiManager sam = (StudyApiManager) appRuntime
                .getManager(3);
        // Asks for 20 items per page, the same size the observer compares against to judge whether
        // more pages exist.
        sam.loadMoreNewStaff(pageIndex,20);
    }

    private StudyApiResponseObserver taskListener = new StudyApiResponseObserver() {
        @Override
        public void onNewStaffMore(boolean result, ApiResult<List<TaskEn>> data) {
            // The list is cleared before the null check, so page 1 with null data leaves the list
            // empty.
            if(pageIndex == 1){
                tasks.clear();
            }
            if(data.data != null){
                tasks.addAll(data.data);
                // Only an empty first page shows no-data. An empty later page still sets normal
                // and advances pageIndex; for example, an empty page 3 moves pageIndex to 4 and
                // passes true below.
                if(data.data.size()==0 && pageIndex ==1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    pageIndex ++;
                }
                adapter.notifyDataSetChanged();
                // Passes true when fewer than 20 items arrived; for example, 7 items gives true
                // and 20 gives false.
                listView.onRefreshComplete(data.data.size()<20);
            }else {
                // With null data pageIndex is not advanced, so the next load-more asks for the
                // same page again.
                if(pageIndex == 1){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete(false);
            }
        }

    };

    @Override
    public void onRetry() {
        // A retry starts again from the first page, and the observer clears the old rows when that
        // page arrives.
        pageIndex = 1;
        loadTasks();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadTasks();
    }

    @Override
    public void onLoadMore() {
        loadTasks();
    }

    @Override
    public void onPullStart() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(taskListener);
    }
}
