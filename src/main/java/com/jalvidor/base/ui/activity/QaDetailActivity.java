/*
 * Shows one question with its answers and their comments, and lets the viewer invite others, add
 * an answer or, as the author, append to the question. The question from the intent is drawn at
 * once while the root view stays hidden. loadData then requests the question detail and page 1 of
 * answers; answerListener reveals the root and fills the answers list shared with
 * AnswerListAdapter. An answer tagged -1 stands in for an empty list and is added or removed as
 * answers come and go. The other callbacks patch problem and answers in place, and going back
 * returns the question to the caller through finishWithResult.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.entity.MessageData;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.adapter.AnswerListAdapter;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.AnswerCommentEn;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGCommentAddEn;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionAddEn;
import com.jalvidor.base.ui.lg.ui.QaDetailHeadWidget;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情页
 */
public class QaDetailActivity extends TitlebarActivity implements View.OnClickListener, XListView.IXListViewListener {

    XListView listView;
    BaseAdapter adapter;
    private Activity activity;
    private LayoutInflater inflater;
    QaDetailHeadWidget headWidget;

    private RelativeLayout inviteLayout, addAnswerLayout;

    /**
     * Set in showProblem by comparing author and user ids; it decides whether the bottom button
     * appends to the question or adds an answer.
     */
    private boolean isAuthor = false;

    LGProblemEn problem = new LGProblemEn();
    long problemId = 0;
    /**
     * Shared by reference with AnswerListAdapter; when no real answer exists it holds a single
     * entry tagged -1.
     */
    List<LGAnswerEn> answers;
    /**
     * Last page number received in onAnswerList; onLoadMore asks for the page after it.
     */
    int page = 1;

    /**
     * Hidden in initViews and shown only after onQuestionDetail delivers a non-null question.
     */
    View rootView;

    public static void start(Activity activity, LGProblemEn problem) {
        Intent intent = new Intent(activity, QaDetailActivity.class);
        intent.putExtra("problemEn", problem);
        // QaActivity.onActivityResult checks for this same request code 12345.
        activity.startActivityForResult(intent, 12345);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_detail_layout);
        setTitle(R.string.qa_detail);

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = this;
        // initViews must run before handleIntent, because showProblem reads addAnswerLayout and
        // headWidget, which initViews assigns.
        initViews();
        handleIntent(getIntent());
        // Runs after handleIntent so that loadAnswers uses the question id taken from the intent.
        loadData();

        //注册观察者
        appRuntime.registerObserver(problemListener);
        appRuntime.registerObserver(answerListener);

    }

    void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        // A missing question or one with id 0 closes the screen; otherwise the passed copy is
        // shown before any network data arrives.
        problem = intent.getParcelableExtra("problemEn");
        if (problem == null || problem.getId() == 0) {
            finish();
            return;
        }
        problemId = problem.getId();

        showProblem(problem);
        if (problemId == 0) {
            FLog.d("QaDetailActivity", "issue id not be 0");

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent replaces the shown question and requests its data again.
        handleIntent(intent);
        loadData();
    }

    @Override
    protected void onDestroy() {
        //注销观察者
        appRuntime.unregisterObserver(problemListener);
        appRuntime.unregisterObserver(answerListener);
        super.onDestroy();
    }

    private void initViews() {
        rootView = findViewById(R.id.layout_root);
        rootView.setVisibility(View.GONE);

        listView = (XListView) findViewById(R.id.module_lg_discuss_list_main_layout_myListView);
        listView.setPullEnable(true);
        // The list starts marked complete with the flag set to true, before any answer page
        // arrives.
        listView.onRefreshComplete(true);
        listView.setXListViewListener(this);

        answers = new ArrayList<LGAnswerEn>();
        adapter = new AnswerListAdapter(this, answers);
        //issue detail head view
        View headView = inflater.inflate(R.layout.qa_detail_head_layout, null);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);

        headWidget = (QaDetailHeadWidget) headView.findViewById(R.id.issue_head_layout);

        inviteLayout = (RelativeLayout) findViewById(R.id.layoutInviteAnswer);
        inviteLayout.setOnClickListener(this);

        addAnswerLayout = (RelativeLayout) findViewById(R.id.layoutAddAnswer);
        addAnswerLayout.setOnClickListener(this);
    }

    private void loadData() {
        // The progress view is dismissed by whichever of onAnswerList or onQuestionDetail arrives
        // first.
        showProgress(getString(R.string.data_loading));

        //request answers and issue
        loadAnswers(problemId, 1);
    }

    /**
     * 显示问题
     *
     * @param problem
     */
    private void showProblem(LGProblemEn problem) {
        if (problem == null) {
            return;
        }
        this.problem = problem;
        if (headWidget != null) {
            headWidget.bindProblem(problem);
        }

        String userId = UserInfo.getInstance(activity).user_id;
        if (userId != null) {
            // Both ids are trimmed before comparing; when the stored user id is null, isAuthor
            // keeps its previous value.
            this.isAuthor = problem.getAuthorId().trim().equals(userId.trim());
        }
        TextView hintTextView = (TextView) addAnswerLayout.findViewById(R.id.tv_add_issue);
        ImageView hintImageView = (ImageView) addAnswerLayout.findViewById(R.id.imgAddAnswer);

        //根据是否是自己发布的问题更改文本和图片
        if (isAuthor) {
            hintTextView.setText(R.string.question_replenish);
            hintTextView.setTextColor(getResources().getColor(R.color.color_k));
            hintImageView.setImageResource(R.drawable.qa_question_replenish);
        } else {
            hintTextView.setText(R.string.add_answer);
            hintTextView.setTextColor(getResources().getColor(R.color.color_f));
            hintImageView.setImageResource(R.drawable.qa_add_answer);
        }
    }

    private void requestProblem(long questionId) {
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadQuestion(questionId);
    }


    private void requestAnswers(long questId, int page) {
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadAnswers(questId, page);
    }

    /**
     * load problem and answers
     *
     * @param questId
     * @param page
     */
    private void loadAnswers(long questId, int page) {
        // Sends two separate requests; their results arrive independently in onQuestionDetail and
        // onAnswerList.
        requestProblem(questId);
        requestAnswers(questId, page);
    }


    private void finishWithResult() {
        if (problem != null) {
            // The view count is raised locally so the list screen shows this visit without
            // reloading.
            problem.view_cnt++;
            boolean shouldRereshBestAnswer = false;
            int count = answers.size();
            // The first answer becomes best_answer only when it is the only one and not the -1
            // placeholder. For example, [A] sets it with the flag true, while [placeholder] or [A,
            // B] leave the flag false.
            if (count > 0) {
                LGAnswerEn bestAnswer = answers.get(0);
                if (bestAnswer.getTag() != -1) {
                    if (count == 1) {//只有一条答案，这条答案就是最佳答案
                        problem.best_answer = bestAnswer;
                        shouldRereshBestAnswer = true;
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("data_result", problem);
            intent.putExtra("ShouldRereshAnswer", shouldRereshBestAnswer);
            setResult(RESULT_OK, intent);
        }
        // finish runs even when problem is null, in which case no result is set.
        finish();
    }

    /**
     * Matches by pid with a linear scan; it is used to skip answers that are already listed.
     */
    private boolean hasAnswer(LGAnswerEn target, List<LGAnswerEn> list) {
        boolean result = false;
        for (LGAnswerEn en : list) {
            if (target.getPid() == en.getPid()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 监听返回--回传问题数据
     */
    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes, which is why finishWithResult
        // runs ahead of the default back handling.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutInviteAnswer://Click to invite others to answer
                MobclickAgent.onEvent(this, "50009");
                InvitePersonActivity.start(activity, 0, 2, null, problem);
                break;
            case R.id.layoutAddAnswer: //Click to add answer
                if (isAuthor) {//补充问题
                    // An author may append at most 3 times; at 3 or more appends a toast is shown
                    // instead.
                    if (problem.getQuestionAppends().size() >= 3) {
                        ToastUtil.showToast(activity, getString(R.string.hint_replenish_question));
                    } else {
                        AdditionalIssueActivity.start(activity, problemId);
                    }

                } else { //add answer
                    MobclickAgent.onEvent(this, "50008");
                    AddAnswerActivity.start(this, problem);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the question and the first answer page.
        loadAnswers(problemId, 1);
    }

    @Override
    public void onLoadMore() {
        // page only changes when a response arrives, so two quick load-more pulls request the same
        // page.
        requestAnswers(problemId, page + 1);
    }

    @Override
    public void onPullStart() {

    }

    private MomentNoticeObserver problemListener = new MomentNoticeObserver() {

        @Override
        public void onQuestionFollowAdded(boolean result, long questionId) {
            headWidget.onFollowSuccess(result, questionId);
        }

        @Override
        public void onQuestionFollowDeleted(boolean result, long questionId) {
            headWidget.onUnfollowSuccess(result, questionId);
        }

    };

    private StudyApiResponseObserver answerListener = new StudyApiResponseObserver() {

        @Override
        public void onQuestionInviteeAdded(boolean result, int scope) {
            if (result) {
                requestProblem(problemId);
            }
        }

        @Override
        public void onAnswerList(boolean result, long lastId, int page, ArrayList<LGAnswerEn> datas) {
            dismissProgress();
            if (result) {
                int count = 0;
                // Stored only on success, so a failed page keeps the previous page number for the
                // next onLoadMore.
                QaDetailActivity.this.page = page;
                if (page == 1) {// first page
                    answers.clear();
                }

                // Answers whose pid is already listed are skipped, and count counts only the new
                // ones.
                if (datas != null && datas.size() > 0) {
                    for (LGAnswerEn en : datas) {
                        if (!hasAnswer(en, answers)) {
                            answers.add(en);
                            count++;
                        }
                    }
                    // The flag uses the raw page size, not count: 20 returned with 5 duplicates
                    // adds 15 but still passes false.
                    listView.onRefreshComplete(datas.size() < 20);
                } else {
                    listView.onRefreshComplete(true);
                }

                // An empty first page shows the -1 placeholder and marks the list complete.
                if (count == 0 && page == 1) {
                    LGAnswerEn en = new LGAnswerEn();
                    en.setTag(-1);
                    answers.add(en);
                    listView.onRefreshComplete(true);
                }

            } else {
                // A failed first page replaces the list with the placeholder; a failed later page
                // keeps the list and passes false.
                if (page == 1) {
                    answers.clear();
                    LGAnswerEn en = new LGAnswerEn();
                    en.setTag(-1);
                    answers.add(en);
                    listView.onRefreshComplete(true);
                } else {
                    listView.onRefreshComplete(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onQuestionDetail(boolean result, long questionId, LGProblemEn en, boolean isAuth) {
            dismissProgress();
            // A non-null question is shown whatever result says; with a null question and isAuth
            // true, the screen closes after 1000 ms on the UI handler.
            if (en != null) {
                if (rootView.getVisibility() != View.VISIBLE) {
                    rootView.setVisibility(View.VISIBLE);
                }
                showProblem(en);


            } else if (isAuth) {
                ThreadPool.getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);

            }
        }

        @Override
        public void onQuestionDeleted(boolean result, long questionId) {
            // Only a successful deletion of the question shown here closes the screen.
            if (result && questionId == problem.getId()) {
                finish();
            }
        }

        @Override
        public void onQuestionReported(boolean result, long id) {
            headWidget.onReportSuccess(result, id);
        }

        @Override
        public void onQuestionAppended(boolean result, long questId, LGQuestionAddEn addResult, BlogCommentResultEn en) {
            // The new append joins the list counted by the 3-append limit in onClick, and
            // showProblem redraws the header.
            if (result && addResult != null && questId == problem.getId()) {
                problem.getQuestionAppends().add(addResult);
                showProblem(problem);

            }
        }

        @Override
        public void onAnswerAdded(boolean result, LGAnswerEn addResult, MessageData msgData) {
            if (addResult != null) {
                // The -1 placeholder is removed before the new answer is inserted at the top and
                // the header's post count is raised.
                if (answers.size() == 1 && answers.get(0).getTag() == -1) {
                    answers.clear();
                }
                answers.add(0, addResult);
                headWidget.incrementPostCount();
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onCommentAdded(boolean result, LGCommentAddEn addResult, BlogCommentResultEn en) {
            if (result && addResult != null) {
                int count = answers.size();
                for (int index = 0; index < count; index++) {
                    LGAnswerEn answer = answers.get(index);
                    if (answer.getPid() == addResult.getQa_answer_id()) {//目标答案
                        AnswerCommentEn comment = answer.getComment();
                        if (comment == null) {
                            comment = new AnswerCommentEn();
                        }
                        // addCount is the number of comments not yet loaded before this one. If it
                        // is zero or less, e.g. total 3 with 3 shown, the new comment is built
                        // locally and appended with total now 4. With total 5 and 3 shown, only
                        // the total becomes 6.
                        int total_count = comment.getTotal_count();
                        comment.setTotal_count(total_count + 1);
                        List<LGCommentEn> comments = comment.getCommentList();
                        if (comments == null) {
                            comments = new ArrayList<LGCommentEn>();
                        }
                        int addCount = total_count - comments.size();
                        if (addCount <= 0) {//现在显示的评论数据中没有评论

                            UserInfo userInfo = UserInfo.getInstance(QaDetailActivity.this);
                            LGCommentEn en1 = new LGCommentEn();
                            en1.answer_id = addResult.getQa_answer_id();
                            en1.content = addResult.getContent();
                            en1.comment_author_name = userInfo.getPersonName();
                            en1.comment_author_id = userInfo.getPersonId();
                            en1.comment_id = addResult.getId();
                            // Reply fields are copied only when the new comment replies to another
                            // comment, signalled by a positive reply id.
                            if (addResult.getReply_comment_id() > 0) {//如果是回复一个评论
                                en1.setReply_comment_id(addResult.getReply_comment_id());
                                en1.setReply_user_id(Long.valueOf(addResult.getReply_user_id()));
                                en1.setReply_user_name(addResult.getComment_name());
                            }
                            comments.add(en1);
                            comment.setComment_overview(comments);
                            // A comment object created above for an answer without one is attached
                            // only in this branch.
                            answer.setComment(comment);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onComments(boolean result, long answerId, List<LGCommentEn> list) {
            if (result && list != null) {
                int count = answers.size();
                for (int index = 0; index < count; index++) {
                    LGAnswerEn answer = answers.get(index);
                    if (answer.getPid() == answerId) {//目标答案
                        AnswerCommentEn commentEn = answer.getComment();
                        // Loaded comments are appended to the target answer's list; the adapter is
                        // notified even when nothing matched.
                        commentEn.getCommentList().addAll(list);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onAnswerDeleted(boolean result, long questionId, long answerId, int comment_cnt) {
            if (result) {
                int count = answers.size();
                for (int index = 0; index < count; index++) {
                    if (answers.get(index).getPid() == answerId) {
                        // After removing the answer, an empty list gets the placeholder back, and
                        // the question's comment count drops by the comments the answer carried.
                        answers.remove(index);
                        if (answers.size() == 0) {
                            LGAnswerEn en = new LGAnswerEn();
                            en.setTag(-1);
                            answers.add(en);
                        }
                        if (headWidget != null) {
                            problem.comment_cnt -= comment_cnt;
                            headWidget.decrementPostCount();
                        }
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCommentDeleted(boolean result, long questionId, long answerId, long commentId) {
            if (result) {
                int count = answers.size();
                for (int index = 0; index < count; index++) {
                    LGAnswerEn lgAnswerEn = answers.get(index);
                    if (lgAnswerEn.getPid() == answerId) {//answer
                        AnswerCommentEn commentEn = lgAnswerEn.getComment();
                        int total_count = commentEn.getTotal_count();
                        // The total is decremented even when the deleted comment is not among
                        // those shown; problem.comment_cnt drops only when the comment is found
                        // and removed.
                        commentEn.setTotal_count(--total_count);
                        List<LGCommentEn> commentList = commentEn.getCommentList();
                        int size = commentList.size();
                        for (int k = 0; k < size; k++) {
                            LGCommentEn commentEn1 = commentList.get(k);
                            if (commentEn1.comment_id == commentId) {
                                commentList.remove(k);
                                problem.comment_cnt -= 1;
                                break;
                            }
                        }
                        break;
                    }
                }

            }
            adapter.notifyDataSetChanged();
        }
    };
}
