/*
 * Shows the evaluations of one course page by page through StudyApiManager.loadEvaluations, 20 per
 * page, with pageIndex starting at 1. start passes the course id as a string and an optional own
 * evaluation as a parcelable. onCreate reads both, then registers dataListener before requesting
 * the first page. Each response goes through showEvaluates, which replaces the list on page 1 and
 * appends on later pages. It also places the own evaluation at the top once, if the server list
 * holds none marked as the user's. Refresh, retry and a RESULT_OK result for request code 0 reload
 * pages.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.evaluate.EvaluateAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class CourseEvaluateActivity extends TitlebarActivity {

    private static String courseIdKey = "course_id";
    private static String selfEvaluateKey = "add_self_evaluate";
    private long courseId;
    private CourseEvaluateEn selfEvaluate = null;
    private EvaluateAdapter adapter;
    private List<CourseEvaluateEn> evaluates = new ArrayList<>();
    XListView listView;
    int pageIndex = 1;

    EmptyEmbeddedContainer emptyContainer = null;

    public static void start(Context context, String id, CourseEvaluateEn evaluate) {
        if (context != null) {
            Intent intent = new Intent(context, CourseEvaluateActivity.class);
            intent.putExtra(courseIdKey, id);
            intent.putExtra(selfEvaluateKey, evaluate);

            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_evaluate_main_layout);
        setTitle(getString(R.string.show_comment));

        Bundle bundle = getIntent().getExtras();
        // The bundle gets an application class loader before getParcelable unmarshals the
        // CourseEvaluateEn extra.
        bundle.setClassLoader(CourseInfoEn.class.getClassLoader());
        String strCourseId = bundle.getString(courseIdKey);
        // A missing or empty id becomes 0; any other value must parse as a long.
        this.courseId = TextUtils.isEmpty(strCourseId) ? 0 : Long.parseLong(strCourseId);
        selfEvaluate = (CourseEvaluateEn) bundle.getParcelable(selfEvaluateKey);

        initViews();

        pageIndex = 1;
        appRuntime.registerObserver(dataListener);
        loadPage(pageIndex);
    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                // Retries whatever page pageIndex currently points at, which is 1 after a failed
                // first load.
                loadPage(pageIndex);
            }
        });

        listView = (XListView) findViewById(R.id.lv_course_evaluate_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // pageIndex is advanced before the request, and onEvaluations and showEvaluates
                // read this field to tell a first page from a later one.
                pageIndex++;
                loadPage(pageIndex);
            }

            @Override
            public void onPullStart() {

            }
        });
        listView.setVisibility(View.GONE);
        adapter = new EvaluateAdapter(this, evaluates);
        listView.setAdapter(adapter);

        listView.setVisibility(View.VISIBLE);

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
    }

    private void loadPage(int pageIndex) {
        StudyApiManager manager = (StudyApiManager) appRuntime
                .getManager(3);
        // Sends the page number and a page size of 20 as strings; showEvaluates compares against
        // the same 20 to decide whether more pages may exist.
        manager.loadEvaluations(String.valueOf(this.courseId), "course",
                String.valueOf(pageIndex), String.valueOf(20));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Clears the shown rows and shows loading before reloading page 1, so old rows don't
            // linger during the reload.
            evaluates.clear();
            adapter.setEvaluations(evaluates);
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
            pageIndex = 1;
            loadPage(pageIndex);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

        @Override
        public void onEvaluations(boolean ok, ArrayList<CourseEvaluateEn> list) {
            if (ok) {
                showEvaluates(list);
            } else {
                // A failed first page shows retry; a failed later page keeps the current rows and
                // ends the load-more.
                if (pageIndex == 1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    listView.onRefreshComplete(true);
                }
            }
        }
    };

    private void showEvaluates(ArrayList<CourseEvaluateEn> list) {
        if (list == null || list.isEmpty()) {
            // While the own evaluation is still pending, an empty response places it at the top
            // and shows it instead of the no-data state.
            if (insertSelfEvaluate()) {
                adapter.setEvaluations(evaluates);
                listView.onRefreshComplete(true);
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            } else {
                listView.onRefreshComplete(true);
                if (pageIndex == 1) {
                    listView.setVisibility(View.GONE);
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
            }

        } else {
            if (pageIndex == 1) {
                // On page 1 the returned list object itself becomes evaluates, so the earlier list
                // is dropped and the adapter is handed the new one below.
                this.evaluates = list;
                listView.setVisibility(View.VISIBLE);
                insertSelfEvaluate();
                showContentLayout();
            } else {
                this.evaluates.addAll(list);
            }
            // For example, a page of 20 passes false, leaving load-more possible, and a page of 7
            // passes true.
            if (list.size() < 20) {
                listView.onRefreshComplete(true);
            } else {
                listView.onRefreshComplete(false);
            }
            adapter.setEvaluations(evaluates);
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        }
    }

    // puts the passed-in own evaluation first unless the list already has one; returns whether it was added
    private boolean insertSelfEvaluate() {
        if (selfEvaluate != null) {
            // isExist stays true only when no loaded item reports is_my_evaluation, and true is
            // what triggers the insert.
            boolean isExist = true;
            for (CourseEvaluateEn e : evaluates) {
                if (e.is_my_evaluation()) {
                    isExist = false;
                    break;
                }
            }
            if (isExist) {
                evaluates.add(0, selfEvaluate);
            }
            // Cleared whether or not it was inserted, so the own evaluation is considered only on
            // the first call and a later refresh never adds it again.
            selfEvaluate = null;
            return isExist;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        appRuntime.unregisterObserver(dataListener);
    }

}
