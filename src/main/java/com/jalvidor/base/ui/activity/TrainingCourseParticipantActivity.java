/*
 * Shows the participants of a training in a pull-to-refresh list, loading them page by page
 * through StudyApiManager and receiving each page in the callback observer. pageIndex is shared
 * between the list listeners and the callback: a refresh resets it to 1, and a successful
 * non-empty page advances it. When the screen finishes, it reports how many participants it has
 * loaded to CourseEventManager.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class TrainingCourseParticipantActivity extends TitlebarActivity {

    private String     trainingId;
    EmptyEmbeddedContainer emptyContainer;
    XListView          listView;
    ParticipantRowAdapter        adapter;

    /**
     * Accumulates every page loaded so far; a response for page 1 clears it first.
     */
    List<StudentEn> students = new ArrayList<StudentEn>();/*参训人员集合*/
    /**
     * The page number for the next request; it starts at 1.
     */
    int              pageIndex = 1;

    private StudyApiResponseObserver callback = new StudyApiResponseObserver() {
        @Override
        public void onTrainingStudents(boolean success, List<com.jalvidor.base.ui.entity.StudentEn> studentEns) {
            if (success) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                if (studentEns != null) {
                    // Only a page-1 response replaces the list, so a refresh drops the old rows
                    // while later pages append to them.
                    if (pageIndex == 1) {
                        students.clear();
                    }

                    students.addAll(studentEns);
                    // A page with fewer than 20 rows is taken as the last one. For example, pages
                    // of 20 and then 5 give 25 students, the second page passing true.
                    listView.onRefreshComplete(studentEns.size() < 20);
                    adapter.notifyDataSetChanged();

                    if (students.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    } else {
                        // pageIndex moves forward only when rows exist. Pages of 20 and then 5
                        // leave it at 3.
                        pageIndex++;
                    }
                } else {
                    // A successful call with a null list counts as a failure; the retry state is
                    // shown only when nothing is displayed yet.
                    if (students.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                    listView.onRefreshComplete(false);
                }
            } else {
                if (students.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
                listView.onRefreshComplete(false);
            }
        }
    };

    public static void start(Context context, String trainingId) {
        if (context != null) {
            Intent starter = new Intent(context, TrainingCourseParticipantActivity.class);
            starter.putExtra("training_id", trainingId);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_participant_act);
        setTitle(getString(R.string.title_examine_pass));
        initViews();
    }

    @Override
    protected void onSaveData(Bundle outState) {
        // The id is saved under "id", while the intent carries it under "training_id".
        outState.putString("id", trainingId);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        trainingId = savedInstanceState.getString("id");
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        trainingId = intent.getStringExtra("training_id");
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.lv_participant);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new ParticipantRowAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response clear the current rows.
                pageIndex = 1;
                loadParticipants();
            }

            @Override
            public void onPullStart() {
                listView.updateHeaderTime();
            }

            @Override
            public void onLoadMore() {
                loadParticipants();
            }
        });

        emptyContainer = (EmptyEmbeddedContainer) this.findViewById(R.id.empty_container);
        // The normal state is set before the retry listener and is immediately replaced by loading
        // below.
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {

            @Override
            public void onRetry() {
                // Retry reuses the current pageIndex, which is still 1 if no page has succeeded
                // yet.
                loadParticipants();
            }
        });

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadParticipants();
    }

    final void loadParticipants() {
        appRuntime.registerObserver(callback);
        ((StudyApiManager) appRuntime.getManager(3)).loadTrainingClassStudents(trainingId, pageIndex);
    }

    @Override
    public void finish() {
        // The count reported is the number of rows loaded so far, which can be lower than the full
        // total when more pages exist.
        super.finish();
        ((CourseEventManager) appRuntime.getManager(4)).fireTrainParticipantNum(trainingId, students == null ? 0 : students.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later page results from reaching this activity's list.
        appRuntime.unregisterObserver(callback);
    }
}
