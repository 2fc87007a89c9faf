/*
 * Shows a ranking list for one quiz. The quiz, plan and solution ids come in as intent extras, a
 * loading state is shown, and the manager at index 3 is asked for the rank data. The rank items
 * live in one list that is handed to the adapter. An observer built around this activity is
 * registered on create and removed on destroy, and a retry listener is attached to the empty-state
 * container.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.adapter.RankListAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.RankItemEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class RankListActivity extends TitlebarActivity {

    private final String tag = "ExamList";
    ListView listView;
    RankListAdapter adapter;

    TextView myScoreView;
    TextView myRankView;

    EmptyEmbeddedContainer emptyContainer;

    LinearLayout bottomLayout;

    View headView;

    private ArrayList<RankItemEn> rankItems = new ArrayList<RankItemEn>();
    String planId;
    String examId;
    private String solutionId;

    public static void start(Context context, String quizId, String planId, String solutionId) {
        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra("quiz_id", quizId);
        intent.putExtra("plan_id", planId);
        intent.putExtra("solution_id", solutionId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_list_activity);
        appRuntime.registerObserver(rankListener);
        initViews();

        // The extras are read after initViews but before loadRank, which needs solutionId already
        // set because it reads the field rather than a parameter.
        examId = getIntent().getStringExtra("quiz_id");
        planId = getIntent().getStringExtra("plan_id");
        solutionId = getIntent().getStringExtra("solution_id");

        loadRank(examId, planId);

        setTitle(R.string.rank_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(rankListener);
    }

    private StudyApiResponseObserver rankListener = new QuizRankObserver(this);

    /**
     * Sets the container to its loading style, then sends the ids in plan, solution, quiz order,
     * which differs from this method's own parameter order; the solution id comes from the field.
     */
    final void loadRank(String examId, String planId) {
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        ((StudyApiManager) appRuntime.getManager(3)).loadQuizRank(planId, solutionId, examId, "10");
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_exam_list);

        myScoreView = (TextView) findViewById(R.id.txtMyScore);
        myRankView = (TextView) findViewById(R.id.txtMyRank);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_exam_list_bottom);

        // The header is added before setAdapter, which older Android list views require for
        // addHeaderView.
        headView = View.inflate(activity, R.layout.exam_list_head_layout, null);
        headView.setVisibility(View.VISIBLE);
        listView.addHeaderView(headView);
        // The adapter is given the rankItems list, so its rows come from that same list.
        adapter = new RankListAdapter(activity, rankItems);
        listView.setAdapter(adapter);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new RankListRetryListener(this));
    }
}
