/*
 * Shows a paged list of past attempts at one quiz and opens a chosen attempt for review. onCreate
 * reads the quiz, solution, plan and exam name from the launch intent, sets up the list and the
 * empty-state container, and asks the study manager for page 1 with 20 rows. Results do not come
 * back to any method here. They go to an ExamRecordObserver registered with appRuntime, which
 * updates listView, adapter and emptyContainer directly and reads page, planId and quizId, so
 * those fields are shared with it. Refresh, retry and load-more all go back through loadRecords.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.ExamRecordAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ExamRecordEn;
import com.jalvidor.luye.R;

public class ExamRecordActivity extends TitlebarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, EmptyRetryListener {

    XListView listView;
    EmptyEmbeddedContainer emptyContainer;
    ExamRecordAdapter adapter;
    String quizId;
    private String solutionId;
    int page;
    String planId;
    private String examName;

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void start(Context context, String solutionId, String quizId, String examName, String planId) {
        Intent intent = new Intent(context, ExamRecordActivity.class);
        intent.putExtra("quiz_id", quizId);
        intent.putExtra("solution_id", solutionId);
        intent.putExtra("exam_name", examName);
        intent.putExtra("plan_id", planId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_record_activity);

        setTitle(R.string.exam_record);
        // The observer is registered before the quizId check, so onDestroy still unregisters it
        // when the activity finishes at once for a missing quiz id.
        appRuntime.registerObserver(examCallback);

        quizId = getIntent().getStringExtra("quiz_id");
        solutionId = getIntent().getStringExtra("solution_id");
        examName = getIntent().getStringExtra("exam_name");
        planId = getIntent().getStringExtra("plan_id");

        // Without a quiz id there is nothing to query, so the activity closes before any view is
        // set up.
        if (quizId == null || quizId.length() == 0) {
            finish();
            return;
        }

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.layout_empty);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        emptyContainer.setEmptyInterface(this);

        listView = (XListView) findViewById(R.id.list);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.onRefreshComplete(false);

        adapter = new ExamRecordAdapter(this);
        listView.setAdapter(adapter);

        // The observer reads page back and passes page <= 1 to the adapter as its first-page flag.
        page = 1;
        loadRecords(quizId, page, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(examCallback);
    }

    /**
     * Built as a field initializer, so it exists before onCreate registers it, and it holds this
     * activity until it is unregistered.
     */
    private StudyApiResponseObserver examCallback = new ExamRecordObserver(this);

    private void loadRecords(String quizId, int page, int pageSize) {
        // loadQuizRecords returns nothing; its response is handled in
        // ExamRecordObserver.onQuizRecord.
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadQuizRecords(planId, solutionId, quizId, page, pageSize);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag must hold its ExamRecordEn. The observer only turns item clicks on when
        // the server status is 1.
        ExamRecordEn data = (ExamRecordEn) view.getTag();
        // Passing true opens the web page in review mode for this record's id, and it is started
        // without waiting for a result.
        ExamWebActivity.launch(this, planId, solutionId, quizId, Long.toString(data.record_id), true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadRecords(quizId, page, 20);
    }

    @Override
    public void onLoadMore() {
        // Moves on to the next 20-row page; for example, after pages 1 and 2 have loaded, this
        // requests page 3.
        page += 1;
        loadRecords(quizId, page, 20);
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onRetry() {
        // Retry from the empty-state view restarts at page 1, the same as a pull refresh.
        onRefresh();
    }
}
