/*
 * Lists the evaluations for one plan page by page. loadEvaluations requests 20 at a time for the
 * current page, and evaluationCallback merges each response into evaluations, which the adapter
 * displays. An evaluation the user has just submitted, passed in the intent, stays pinned at the
 * top until a response contains the user's own evaluation. Pull-to-refresh resets page to 1, and
 * page advances after each merge that leaves the list non-empty.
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
import com.jalvidor.base.ui.adapter.CourseEvaluateAdapter;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class TrainingCourseEvaluateActivity extends TitlebarActivity implements XListView.IXListViewListener {

    private String courseId;
    XListView listView;
    EmptyEmbeddedContainer emptyContainer;
    CourseEvaluateAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<CourseEvaluateEn> evaluations = new ArrayList<>();
    /**
     * Evaluation passed in by start. It is shown first until the server list contains the user's
     * own evaluation, and is then cleared to null.
     */
    CourseEvaluateEn newEvaluation;
    /**
     * Reset to 1 by onRefresh and incremented after each non-empty merge, so it is always the next
     * page to request.
     */
    int page = 1; //翻页时使用
    private boolean passStatus = false;
    /**
     * Launches nothing when courseId is empty or null.
     */
    public static void start(Context context, String courseId, boolean pass_status, CourseEvaluateEn newEn) {
        if(!TextUtils.isEmpty(courseId)){
            Intent intent = new Intent(context, TrainingCourseEvaluateActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("passStatus", pass_status);
            intent.putExtra("newEn", newEn);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_course_evaluate_list);
        setTitle(getString(R.string.title_training_evaluation));
        initViews();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseId = intent.getStringExtra("courseId");
        passStatus = intent.getBooleanExtra("passStatus", false);
        newEvaluation = intent.getParcelableExtra("newEn");
    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        listView = (XListView) findViewById(R.id.listview);
        // The tip is shown when the caller passed a pass status of false.
        if(!passStatus){
            findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
        }
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new CourseEvaluateAdapter(evaluations);
        listView.setAdapter(adapter);

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        appRuntime.registerObserver(evaluationCallback);//注册回调
        loadEvaluations();
    }

    @Override
    public void onRefresh() {
        // With page back at 1, the next response replaces the list instead of appending to it.
        page=1;
        loadEvaluations();
    }

    @Override
    public void onLoadMore() {
        loadEvaluations();
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    private StudyApiResponseObserver evaluationCallback = new StudyApiResponseObserver() {

        @Override
        public void onEvaluations(boolean success, ArrayList<CourseEvaluateEn> res) {
            if (success) {//返回成功
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                if (res != null) {
                    if (page == 1) {//刷新数据
                        evaluations.clear();
                    }
                    evaluations.addAll(res);
                    //如果是刚刚自己评价完毕
                    if (newEvaluation != null) {
                        //判断返回的列表中是否含有自己的评论
                        boolean hasSelf = true;
                        // The pinned item is removed before every scan and re-added at index 0, so
                        // across pages it appears once and stays first. Example: page 1 returns 20
                        // items with none of the user's own, so the list holds 21 with the new one
                        // first.
                        evaluations.remove(newEvaluation);
                        for (CourseEvaluateEn eva:evaluations){
                            // hasSelf stays true only when no returned evaluation is the user's,
                            // and that is the case that pins newEvaluation.
                            if (eva.is_my_evaluation()){
                                hasSelf = false;
                                break;
                            }
                        }
                        if (hasSelf) {
                            evaluations.add(0, newEvaluation);
                        }else {
                            // The server now has the user's evaluation, so the local copy is
                            // dropped and later pages no longer pin it.
                            evaluations.remove(newEvaluation);
                            newEvaluation=null;
                        }

                    }

                    // A response shorter than the page size, such as 12 items, tells the list
                    // below that no more pages remain.
                    adapter.notifyDataSetChanged();
                    //设置上啦加载是否有更多
                    listView.onRefreshComplete(res.size() < 20);
                    //返回数据为空
                    if (evaluations.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    } else {
                        // Page advances only when something is shown, so an empty result repeats
                        // the same page on the next request.
                        page++;
                    }

                } else {//返回失败
                    // A success with no list shows retry even if earlier pages are displayed.
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            } else {//服务器返回错误
                // On failure the last-page flag depends on how many items are already held, and
                // retry replaces the list only when nothing is shown.
                listView.onRefreshComplete(evaluations.size() < 20 ? true : false);
                if (evaluations.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(evaluationCallback);
    }

    /**
     * Type "plan" and page size 20 are sent as strings; the 20 here must match the size checks in
     * evaluationCallback.
     */
    private void loadEvaluations() {
        StudyApiManager studyApiManager = (StudyApiManager) appRuntime.getManager(3);
        studyApiManager.loadEvaluations(courseId, "plan", String.valueOf(page), String.valueOf(20));
    }

}
