/*
 * Shows the questions one account has asked, in a pull-to-refresh list fed by StudyApiManager's
 * loadQuestionsByAccount. A first page is requested with anchor 0, and later pages with the last
 * loaded question_id. Replies arrive through dataCallback, which ignores other accounts, replaces
 * the list for anchor 0 and appends otherwise. emptyContainer shows loading, no-data or retry
 * states around this. A returning detail screen with request code 12345 updates view and answer
 * counts in place.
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
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class QuestionOwnerAskListActivity extends TitlebarActivity implements IXListViewListener {

    ArrayList<LGLastestSujectEn> questions;

    SubjectAdapter adapter;
    XListView listView;
    EmptyEmbeddedContainer emptyContainer;

    String userId;

    public static void start(Context activity, String userId, String userName) {
        Intent i = new Intent();
        i.setClass(activity, QuestionOwnerAskListActivity.class);
        i.putExtra("INTENT_EXTRA_USERID", userId);
        i.putExtra("EXTRA_INTENT_UNAME", userName);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_owner_ask_list);
        appRuntime.registerObserver(dataCallback);

        // The user id is both the query key and the filter dataCallback compares replies against.
        userId = getIntent().getStringExtra("INTENT_EXTRA_USERID");
        String userName = getIntent().getStringExtra("EXTRA_INTENT_UNAME");
        setTitle(userName);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataCallback);
    }

    private void initViews() {
        listView = findViewById(R.id.subject_list);
        emptyContainer = findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });

        initList();
    }

    private void initList() {
        questions = new ArrayList<>();
        adapter = new SubjectAdapter(this, questions);
        listView.setPullRefreshEnable(true);
        // Loading more starts disabled; only onRefreshComplete in dataCallback can change the
        // list's paging state.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        listView.setAdapter(adapter);
        loadFirstPage();
    }

    final void loadFirstPage() {
        // The loading state appears only when nothing is shown yet, so a pull-refresh over
        // existing rows does not blank the list.
        if (questions.size() == 0) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        ((StudyApiManager) appRuntime.getManager(3)).loadQuestionsByAccount(userId, 0);
    }

    private void loadNextPage() {
        // With an empty list no request is sent, because there is no question_id to page from.
        if (questions.size() > 0) {
            ((StudyApiManager) appRuntime.getManager(3)).loadQuestionsByAccount(
                    userId, questions.get(questions.size() - 1).question_id);
        }

    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    private StudyApiResponseObserver dataCallback = new StudyApiResponseObserver() {
        @Override
        public void onAccountQuestions(boolean succeed, String account_id, long last_question_id,
                                       ArrayList<LGLastestSujectEn> subjects) {
            // Other screens share the same observer channel, so replies for any other account are
            // ignored.
            if (!TextUtils.equals(userId, account_id)) {
                return;
            }

            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (succeed) {
                if (null != subjects) {
                    // An anchor of 0 marks a first-page reply, which replaces the list; any other
                    // anchor appends.
                    if (last_question_id == 0) {
                        questions.clear();
                    }
                    questions.addAll(subjects);
                    adapter.notifyDataSetChanged();
                    if (questions.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    }
                    // The flag passed is true when the page held fewer than 20 items. For example,
                    // 12 items gives true and 20 gives false.
                    listView.onRefreshComplete(subjects.size() < 20);
                } else {
                    listView.onRefreshComplete(false);
                    if (questions.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                }
            } else {
                listView.onRefreshComplete(false);
                if (questions.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 12345
                && null != data) {
            LGProblemEn details = data.getParcelableExtra("data_result");
            if (null != details) {
                int firstItemIndex = listView.getFirstVisiblePosition();
                for (int i = 0; i < questions.size(); ++i) {
                    LGLastestSujectEn bean = questions.get(i);
                    if (bean.question_id == details.id) {
                        bean.view_cnt = details.view_cnt;
                        bean.answer_cnt = details.answer_cnt;
                        int headerViewsCount = 1;
                        // The list has one header row, so data index i sits at child i + 1 −
                        // firstVisible. For example, i = 5 with first visible position 3 gives
                        // child 3.
                        View convertView = listView.getChildAt(i + headerViewsCount - firstItemIndex);
                        adapter.refreshCounts(convertView, i);
                        break;
                    }
                }
            }
        }
    }
}
