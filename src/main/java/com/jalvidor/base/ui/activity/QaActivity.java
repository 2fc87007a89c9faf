/*
 * Shows a paged list of questions with pull-to-refresh, a search entry and a bottom bar for
 * creating a question. loadProblems only sends a request through the study manager; the answer
 * arrives later in questionListener, which edits the shared problems list that the adapter renders
 * and switches the empty container between loading, no data, retry and normal. messageListener
 * swaps the title bar icon between a plain and a dotted version after each resume triggers an
 * announcement check. Both observers are registered in initViews and unregistered in onDestroy. A
 * screen started for result with request code 12345 can return an updated question through
 * onActivityResult.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.entity.MessageData;
import com.jalvidor.base.common.entity.MessageResult;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.QaListAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.NewMessageStatus;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表页
 */
public class QaActivity extends TitlebarActivity implements View.OnClickListener, XListView.IXListViewListener {

    //双击标题回到顶部的间隔时间
    private static final int REFRESH_TIME=500;
    XListView listView;
    QaListAdapter adapter;
    EmptyEmbeddedContainer emptyContainer;

    /**
     * Handed to QaListAdapter by reference, so every change here needs a following
     * notifyDataSetChanged; its last element's id also serves as the paging cursor.
     */
    ArrayList<LGProblemEn> problems = new ArrayList<LGProblemEn>();
    /**
     * Time in milliseconds of the previous title bar click, kept for the double-click check in
     * onClick.
     */
    private long lastClickTime = 0;


    public static void start(Context context) {
        Intent intent = new Intent(context, QaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qa);

        setTitle(R.string.question_answer);
        // Slot 2 holds the message icon, which messageListener later replaces with the dotted or
        // plain version.
        setTitlebarDrawable(2, R.drawable.icon_message_normal_selector, 0);
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                QaMessageActivity.start(QaActivity.this);
                return true;
            }
        });

        // Clicks on the whole title bar go to onClick, where two quick clicks scroll the list back
        // to the top.
        titleBarLayout.setOnClickListener(this);

        initViews();
    }

    private void initViews() {

        // Both observers are registered before the first loadProblems call below, so a fast
        // response still finds a listener.
        appRuntime.registerObserver(messageListener);
        appRuntime.registerObserver(questionListener);

        findViewById(R.id.qa_header_search).setOnClickListener(this);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        listView = (XListView) findViewById(R.id.listview);
        // Load-more starts off; the error branch of onQuestionList turns it on once some items are
        // shown.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
                // With an empty list the cursor computed in loadProblems is 0, so a retry asks for
                // the first page again.
                loadProblems(false);
            }
        });

        adapter = new QaListAdapter(problems);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);

        // 底部的推送试题布局
        View pushLayout = findViewById(R.id.bottom_push_issue);
        TextView pushTextview = (TextView) pushLayout.findViewById(R.id.imgPush);
        pushTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qa_push, 0, 0, 0);
        pushTextview.setText(R.string.create_question);
        pushLayout.setOnClickListener(this);

        //request data
        loadProblems(false);
    }

    /**
     * Picks the paging cursor: a refresh always sends 0, otherwise the id of the last loaded
     * question is sent, e.g. a list ending with id 5003 sends 5003. An empty list also sends 0.
     */
    private void loadProblems(boolean isRefresh) {
        int count = problems.size();
        long lastId = 0;
        if (!isRefresh) {
            if (count > 0) {
                lastId = problems.get(count - 1).id;
            }
        }

        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        // Nothing is returned here; the page comes back through questionListener.onQuestionList,
        // which receives lastId and isRefresh again.
        manager.loadQuestions(lastId, isRefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the message dot can change after returning from another screen.
        refreshUnread();
    }

    private void refreshUnread() {
        HomeManager hm = (HomeManager) appRuntime.getManager(1);
        hm.checkNewAnnouncements();
    }
    private ApiResponseObserver messageListener = new ApiResponseObserver() {
        @Override
        public void onNewMsgStatus(boolean result, NewMessageStatus status) {
            // A failed check leaves the icon as it is; a null status counts as no new messages and
            // hides the dot.
            if (result) {
                if (status != null && (status.to_answer_msg || status.qa_msg)) {
                    //show message dot
                    setTitlebarDrawable(2, R.drawable.icon_message_dot_selector, 0);
                } else {
                    //hide message dot
                    setTitlebarDrawable(2, R.drawable.icon_message_normal_selector, 0);
                }
            }
        }
    };
    private StudyApiResponseObserver questionListener = new StudyApiResponseObserver() {

        @Override
        public void onQuestionList(boolean result, long lastId, boolean isRefresh, List<LGProblemEn> datas) {
            if (result) {
                // A refresh result replaces the list instead of being appended to it.
                if (isRefresh) {
                    problems.clear();
                }
                // Size of this page only, not of the whole list, and used below for the
                // end-of-list decision.
                int count = 0;
                //list
                if (datas != null) {
                    count = datas.size();
                    problems.addAll(datas);
                }
                //empty?
                if (problems.size() == 0) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                }
                adapter.notifyDataSetChanged();
                //can load more
                if (count == 0) {
                    listView.onRefreshComplete(true);
                } else {
                    listView.onRefreshComplete(count < 20);
                }
            } else {
                // A failed request with cursor 0 (a refresh or first page) passes true; a failed
                // next-page request passes false.
                if (lastId == 0) {
                    listView.onRefreshComplete(true);
                } else {
                    listView.onRefreshComplete(false);
                }
                // With nothing loaded the retry view is shown; otherwise the existing items stay
                // and load-more is enabled so the next page can be requested again.
                if (problems.size() == 0) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    listView.setPullLoadEnable(true);
                }
            }
        }

        @Override
        public void onQuestionAdded(boolean result, MessageResult msgResult, LGProblemEn problem) {
            if (result && problem != null) {
                // A newly created question goes to the top, and the list is no longer empty, so
                // the empty view is switched off.
                problems.add(0, problem);
                adapter.notifyDataSetChanged();
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            }
        }

        @Override
        public void onQuestionDeleted(boolean result, long questId) {
            if (result) {
                // Removes only the first question with a matching id; breaking right after the
                // removal keeps the index loop from running on over the shortened list.
                for (int i = 0; i < problems.size(); i++) {
                    LGProblemEn en = problems.get(i);
                    if (en.getId() == questId) {
                        problems.remove(en);
                        break;
                    }
                }
                if (problems.size() == 0) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAnswerAdded(boolean result, LGAnswerEn addResult, MessageData msgData) {
            // The answer count of the matching question is raised only when msgData is null; other
            // cases change nothing.
            if (result && msgData == null && addResult != null) {
                for (int i = 0; i < problems.size(); i++) {
                    LGProblemEn en = problems.get(i);
                    if (en.getId() == addResult.getQuestion_id()) {
                        en.answer_cnt++;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        loadProblems(true);
    }

    @Override
    public void onLoadMore() {
        loadProblems(false);
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(messageListener);
        appRuntime.unregisterObserver(questionListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // 12345 is the request code QaDetailActivity.start uses. View and answer counts are always
        // copied to the matching item; best_answer only when the returned flag is true.
        if (resultCode == Activity.RESULT_OK && requestCode == 12345 && i != null) {
            LGProblemEn issue = (LGProblemEn) i.getParcelableExtra("data_result");
            boolean shouldRereshBestAnswer = i.getBooleanExtra("ShouldRereshAnswer", false);
            if (issue == null) {
                return;
            }
            for (int index = 0; index < problems.size(); index++) {
                LGProblemEn en = problems.get(index);
                if (en.id == issue.id) {
                    //刷新数据
                    en.view_cnt = issue.view_cnt;
                    en.answer_cnt = issue.answer_cnt;
                    if (shouldRereshBestAnswer) {
                        en.best_answer = issue.best_answer;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_push_issue:
                //create question
                QuestionCreateActivity.start(this);
                break;
            case R.id.qa_header_search:
                //question search
                QuestionSearchActivity.start(this);
                break;
            case R.id.title_rl:
                // Two clicks less than 500 ms apart, e.g. at 1000 and 1300 ms, jump to the top,
                // but only once the first visible row is past position 5. lastClickTime is updated
                // on every click, so a third quick click also counts.
                long interval = System.currentTimeMillis() - lastClickTime;
                if (interval < REFRESH_TIME && listView != null) {
                    if (listView.getFirstVisiblePosition() > 5) {
                        listView.setSelection(0);
                    }
                }
                lastClickTime = System.currentTimeMillis();
                break;
        }
    }
}
