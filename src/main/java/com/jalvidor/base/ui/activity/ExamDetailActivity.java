/*
 * Shows one exam of a plan and lets the user start it, open its ranking and attempt records, add
 * it to their plan or give it up. Requests go through the StudyApiManager from appRuntime. Replies
 * arrive asynchronously on two registered observers, which ignore replies whose plan and exam ids
 * differ from this screen's. Each successful exam load stores the ExamEn and calls bindExam, which
 * redraws the labels, the title bar action and the challenge button state. A submitted result
 * returned to onActivityResult is shown in a score dialog before a quiet reload.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.ExamResult;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.ExamEn;
import com.jalvidor.base.ui.entity.ExamRankEn;
import com.jalvidor.base.ui.entity.TargetEn;
import com.jalvidor.base.ui.exam.ExamReportDisplay;
import com.jalvidor.base.ui.exam.ExamScoreDialog;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExamDetailActivity extends TitlebarActivity implements View.OnClickListener, ViewLongClickListener {

    /**
     * Screen state read from the launch intent in onCreate; planId defaults to 0 when the extra is
     * absent.
     */
    String planName;
    String examName;
    long planId;
    String solutionId;

    private SimpleDraweeView examImage;
    private TextView titleText;
    private TextView joinNumText;
    private TextView timeLabel;
    private TextView numLabel;
    private TextView qualifiedStandardLabel;
    private TextView timesLabel;
    private ImageView challengeResultImage;
    private TextView challengeBtn;
    private View separatorLine;
    private TextView rankingListBtn;
    private TextView testRecordLabel;
    private TextView sourceText;

    String examId;
    /**
     * Last exam returned by onQuiz. It is null until the first successful load, and bindExam and
     * the title bar handlers check for that.
     */
    ExamEn exam;

    /**
     * Created lazily by showScoreResult, so moment-posted notices are ignored until a score report
     * has been shown.
     */
    ExamReportDisplay shareHelper;

    /**
     * Set by requestLastScore so that onQuizRank only reacts to a rank reply after this screen
     * asked for one.
     */
    boolean awaitingScore = false;

    static final int REQUEST_EXAM = 1000;
    private static final String KEY_PLAN_ID = "plan_id";
    private static final String KEY_EXAM_ID = "quiz_id";
    private static final String KEY_SOLUTION_ID = "solution_id";
    private static final String KEY_EXAM_NAME = "exam_name";
    private static final String KEY_PLAN_NAME = "plan_name";

    /**
     * A null or empty solutionId is replaced by "0", so the extra always holds a value and
     * Long.parseLong in onClick gets a number in that case.
     */
    public static void start(Context context, String examId, String name,
                             String solutionId, long planId, String planName) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra(KEY_EXAM_ID, examId);
        intent.putExtra(KEY_EXAM_NAME, name);
        intent.putExtra(KEY_PLAN_ID, planId);
        if ("".equals(solutionId) || null == solutionId) {
            solutionId = "0";
        }
        intent.putExtra(KEY_SOLUTION_ID, solutionId);
        intent.putExtra(KEY_PLAN_NAME, planName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_detail_layout);
        setTitle(R.string.exam_detail);
        // Observers are registered before the examId check, so they are also registered on the
        // early-finish path; onDestroy unregisters them in both cases.
        appRuntime.registerObserver(dataCallback);
        appRuntime.registerObserver(momentCallback);

        examId = getIntent().getStringExtra(KEY_EXAM_ID);
        examName = getIntent().getStringExtra(KEY_EXAM_NAME);
        planId = getIntent().getLongExtra(KEY_PLAN_ID, 0);
        planName = getIntent().getStringExtra(KEY_PLAN_NAME);
        solutionId = getIntent().getStringExtra(KEY_SOLUTION_ID);
        // Without an exam id nothing can be loaded, so the screen closes before any view lookup.
        if (examId == null || examId.length() == 0) {
            finish();
            return;
        }

        examImage = (SimpleDraweeView) findViewById(R.id.exam_image);
        titleText = (TextView) findViewById(R.id.title_text);
        joinNumText = (TextView) findViewById(R.id.join_num_text);
        timeLabel = (TextView) findViewById(R.id.time_label);
        numLabel = (TextView) findViewById(R.id.num_label);
        qualifiedStandardLabel = (TextView) findViewById(R.id.qualified_standard_label);
        timesLabel = (TextView) findViewById(R.id.times_label);
        challengeBtn = (TextView) findViewById(R.id.challenge_btn);
        separatorLine = findViewById(R.id.separator_line);
        rankingListBtn = (TextView) findViewById(R.id.ranking_list_btn);
        testRecordLabel = (TextView) findViewById(R.id.test_record_label);
        challengeResultImage = (ImageView) findViewById(R.id.imgChallengeResult);
        challengeBtn.setOnClickListener(this);
        rankingListBtn.setOnClickListener(this);
        testRecordLabel.setOnClickListener(this);
        sourceText = (TextView) findViewById(R.id.txtSource);

        // Shows the passed name right away so the title is not blank while the request is in
        // flight; bindExam later overwrites it with exam.name.
        if (examName != null && examName.length() > 0) {
            titleText.setText(examName);
        }

        loadExam(true, examId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataCallback);
        appRuntime.unregisterObserver(momentCallback);
    }

    /**
     * Sends the quiz request with planId as a decimal string. The matching reply is handled in
     * onQuiz, which binds it and dismisses any progress shown here.
     */
    final void loadExam(boolean showProgress, String id) {
        if (showProgress) {
            showProgress(getString(R.string.loading_data));
        }
        StudyApiManager api = (StudyApiManager) appRuntime.getManager(3);
        api.loadQuiz(Long.toString(planId), solutionId, id);
    }

    /**
     * Raises awaitingScore before sending, so the rank reply is accepted by onQuizRank.
     */
    public void requestLastScore() {
        awaitingScore = true;
        StudyApiManager api = (StudyApiManager) appRuntime.getManager(3);
        api.loadQuizRank(Long.toString(planId), solutionId, examId, "5");
    }

    /**
     * Forwards the outcome of a posted moment to the report helper, if a report was ever shown.
     */
    private MomentNoticeObserver momentCallback = new MomentNoticeObserver() {
        @Override
        public void onMomentPosted(boolean success, MomentEn moment, BlogCommentResultEn commentEn) {
            if (shareHelper != null) {
                shareHelper.goToCommunity(success);
            }
        }
    };

    private StudyApiResponseObserver dataCallback = new StudyApiResponseObserver() {
        // Each reply is checked against plan, exam and solution; for example, planId 42 must
        // arrive as "42". On failure the screen closes, since there is nothing to display.
        @Override
        public void onQuiz(boolean success, ApiResult<ExamEn> result) {
            String targetPlan = result.extras.getString("plan");
            String targetExam = result.extras.getString("exam");
            String targetSolution = result.extras.getString("solution");
            if (targetPlan.equals(String.valueOf(planId)) && targetExam.equals(examId) && targetSolution.equals(solutionId)) {
                if (success) {
                    exam = result.data;
                    bindExam();
                    dismissProgress();
                } else {
                    dismissProgress();
                    finish();
                }
            }

        }

        // Only plan and exam are matched here. On failure the progress is dismissed. On success
        // the exam is reloaded without a new spinner, and the existing progress stays until a
        // matching onQuizRank dismisses it.
        @Override
        public void onQuizOptimum(boolean success, ApiResult result) {
            String targetPlan = result.extras.getString("plan");
            String targetExam = result.extras.getString("exam");
            if (targetPlan.equals(String.valueOf(planId)) && targetExam.equals(examId)) {
                if (success) {
                    loadExam(false, examId);
                    requestLastScore();
                } else {
                    dismissProgress();
                }
            }

        }

        @Override
        public void onQuizRank(boolean success, ApiResult<ExamRankEn> result) {
            // awaitingScore is cleared before the plan and exam check, so the first rank reply
            // after a request ends the wait even if it belongs to another exam.
            if (awaitingScore) {
                String targetPlan = result.extras.getString("plan");
                String targetExam = result.extras.getString("exam");
                awaitingScore = false;
                if (targetPlan.equals(String.valueOf(planId)) && targetExam.equals(examId)) {
                    dismissProgress();
                    if (success) {
                        ExamRankEn rank = result.data;
                        if (rank != null) {
                            // Names are filled in from this screen's fields, and the source name
                            // from the loaded exam when it has a source, before the report is
                            // shown.
                            rank.examName = examName;
                            rank.planName = planName;
                            if (exam != null && exam.source != null) {
                                rank.examSourceName = exam.source.name;
                            }
                            showScoreResult(rank);
                        }
                    }
                }
            }

        }

        @Override
        public void onExamArrangementAdded(boolean success, String targetPlan, String targetExam) {
            if (targetPlan.equals(String.valueOf(planId)) && targetExam.equals(examId)) {
                dismissProgress();
                if (success) {
                    setTitlebarShowTextOrDrawable(2, 0);
                    setTitlebarClickListener(2, null);
                    ToastUtil.showToast(ExamDetailActivity.this, getString(R.string.add_plan) + getString(R.string.success));
                    if (exam != null) {
                        exam.staff_count++;
                        exam.arrange = 1;
                        bindExam();
                    }
                } else {
                    ToastUtil.showToast(ExamDetailActivity.this, getString(R.string.add_plan) + getString(R.string.failure));
                }
            }

        }

        @Override
        public void onQuizQuit(boolean success, ApiResult result) {
            String targetPlan = result.extras.getString("plan");
            String targetExam = result.extras.getString("exam");
            // A successful give-up reloads the exam with a spinner so the title bar and counts
            // reflect the new state; a failure only dismisses the progress.
            if (targetPlan.equals(String.valueOf(planId)) && targetExam.equals(examId)) {
                dismissProgress();
                if (success) {
                    loadExam(true, examId);
                }
            }

        }
    };

    final void bindExam() {
        if (exam != null) {
            // With a source, course and solution types show a clickable link line with its
            // separator, and any other type hides both. Without a source these views keep whatever
            // state they had.
            if (exam.source != null) {
                String sourceName = exam.source.name;
                String sourceType = exam.source.type;
                String sourceName3 = exam.source.name;
                if (TargetEn.COURSE.equals(sourceType)) {
                    sourceText.setVisibility(View.VISIBLE);
                    setLabel(sourceText, getString(R.string.relative_course), "：", sourceName3);
                    this.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    sourceText.setOnClickListener(this);
                } else if (TargetEn.SOLUTION.equals(sourceType)) {
                    sourceText.setVisibility(View.VISIBLE);
                    setLabel(sourceText, getString(R.string.relative_solution), "：", sourceName3);
                    this.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    sourceText.setOnClickListener(this);
                } else {
                    sourceText.setVisibility(View.GONE);
                    this.findViewById(R.id.separator).setVisibility(View.GONE);
                }
            }

            examImage.setController(ImageUrlHelper.buildController(examImage.getController(), exam.img_url));
            titleText.setText(exam.name);
            joinNumText.setText(getResources().getQuantityString(R.plurals.join_number_hint, exam.staff_count, exam.staff_count));
            // The fallback is written back into exam, so later rebinds see it too.
            if (exam.time <= 0) {
                exam.time = 7200;//默认2小时
            }
            // The duration is in seconds and is multiplied to milliseconds for the split. Indices
            // 3, 2 and 1 are used as hours, minutes and seconds, each zero-padded below 10; for
            // example, a split of 1, 5 and 9 gives 01:05:09.
            long[] times = TimeUtil.splitDuration(exam.time * 1000);
            String hour = Long.toString(times[3]);
            if (times[3] < 10) {
                hour = "0" + hour;
            }
            String min = Long.toString(times[2]);
            if (times[2] < 10) {
                min = "0" + min;
            }
            String sec = Long.toString(times[1]);
            if (times[1] < 10) {
                sec = "0" + sec;
            }
            sec = hour + ":" + min + ":" + sec;
            setLabel(timeLabel, getString(R.string.exam_time), "：", sec);
            // sec is reused here for the question count text.
            sec = Integer.toString(exam.exercise_count);
            sec += activity.getResources().getQuantityString(R.plurals.exercise_unit, exam.exercise_count);
            setLabel(numLabel, getString(R.string.exam_count), "：", sec);
            int count = exam.try_count;
            setLabel(qualifiedStandardLabel, getString(R.string.exam_standard), "：", exam.standard);
            // A try count of -1 is shown as unlimited, and Integer.MAX_VALUE only picks the plural
            // form of the unit.
            if (count == -1) {
                String infinity = getString(R.string.text_unlimited) + activity.getResources().getQuantityString(R.plurals.time_unit, Integer.MAX_VALUE);
                setLabel(timesLabel, getString(R.string.exam_try_count), "：", infinity);
            } else {
                String countText = count + activity.getResources().getQuantityString(R.plurals.time_unit, count);
                setLabel(timesLabel, getString(R.string.exam_try_count), "：", countText);
            }
            // An unarranged exam in a plan_type 1 plan offers adding. An arranged, unfinished one
            // without a source offers quitting. Every other case hides the action and clears its
            // listener.
            if (exam.arrange == 0 && exam.plan_type == 1) {
                setTitlebarShowTextOrDrawable(2, 1);
                setTitlebarText(2, R.string.add_plan);
                setTitlebarClickListener(2, this);
            } else if (exam.source == null && exam.plan_type == 1 && exam.arrange == 1 && exam.finish_status == 0) {//只能放弃自发的考试
                setTitlebarShowTextOrDrawable(2, 1);
                setTitlebarText(2, R.string.quit_arrange);
                setTitlebarClickListener(2, this);
            } else {
                setTitlebarShowTextOrDrawable(2, 0);
                setTitlebarClickListener(2, null);
            }
            // Failed or passed exams disable the challenge button and show a result icon. The icon
            // is set only when it is not yet visible, so the first result drawn stays. bindExam
            // never re-enables the button once it is disabled.
            if (exam.isFailure()) {
                challengeBtn.setEnabled(false);
                challengeBtn.setOnClickListener(null);
                if (challengeResultImage.getVisibility() != View.VISIBLE) {
                    challengeResultImage.setVisibility(View.VISIBLE);
                    challengeResultImage.setImageResource(R.drawable.icon_task_failure);
                }
            } else if (exam.isPassed()) {
                challengeBtn.setEnabled(false);
                challengeBtn.setOnClickListener(null);
                if (challengeResultImage.getVisibility() != View.VISIBLE) {
                    challengeResultImage.setVisibility(View.VISIBLE);
                    challengeResultImage.setImageResource(R.drawable.icon_task_success);
                }
            }
            // The -1 exclusion keeps the button active for unlimited chances.
            if ((exam.rest_chance <= 0 && exam.rest_chance != -1)) {//此次考试次数为0
                challengeBtn.setEnabled(false);
                challengeBtn.setOnClickListener(null);
            }

            // With no past attempts, the record link and its divider are hidden and the ranking
            // button is centered; LEFT_OF with anchor 0 removes that rule. The else branch
            // restores the record link and swaps the two rules back.
            if (exam.have_try_count <= 0) {
                View divider;
                RelativeLayout.LayoutParams params;
                RelativeLayout layout = (RelativeLayout) testRecordLabel.getParent();
                testRecordLabel.setVisibility(View.GONE);
                divider = layout.findViewById(R.id.separator_line);
                divider.setVisibility(View.GONE);
                params = (RelativeLayout.LayoutParams) rankingListBtn.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.LEFT_OF, 0);
                rankingListBtn.setLayoutParams(params);
            } else {
                RelativeLayout layout = (RelativeLayout) testRecordLabel.getParent();
                testRecordLabel.setVisibility(View.VISIBLE);
                View divider = layout.findViewById(R.id.separator_line);
                divider.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rankingListBtn.getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF, R.id.separator_line);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                rankingListBtn.setLayoutParams(params);
            }
            String chanceText;
            // count is reused for the remaining chances shown in the button text.
            count = exam.rest_chance;
            if (count == -1) {//无限制
                String infinity = getString(R.string.text_unlimited) + getResources().getQuantityString(R.plurals.time_chance, Integer.MAX_VALUE);
                chanceText = getString(R.string.start_challenge) + " (" + infinity + ")";
            } else {
                String countText = getResources().getQuantityString(R.plurals.challenge_count, count, count);
                chanceText = getString(R.string.start_challenge) + " (" + countText + ")";
            }
            challengeBtn.setText(chanceText);
        }

    }

    /**
     * Writes prefix, then the separator if it is non-empty, then info in the highlight color.
     * Nothing is written when textView or prefix is null, and a null or empty info leaves just
     * prefix and separator.
     */
    private void setLabel(TextView textView, String prefix, String seperator, String info) {
        if (textView != null && prefix != null) {
            SpannableString span = buildColoredText(info);
            textView.setText(prefix);
            if (seperator != null && seperator.length() > 0) {
                textView.append(seperator);
            }
            if (span != null) {
                textView.append(span);
            }
        }
    }

    /**
     * Returns null for null or empty text; otherwise the whole string is colored with
     * micro_class_small_title.
     */
    private SpannableString buildColoredText(String text) {
        SpannableString span = null;
        if (text != null && text.length() != 0) {
            int size = text.length();
            span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.micro_class_small_title)), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ranking_list_btn:
                RankListActivity.start(this, examId, Long.toString(planId), solutionId);
                break;
            case R.id.test_record_label:
                ExamRecordActivity.start(this, solutionId, examId, examName, planId + "");
                break;
            case R.id.challenge_btn:
                startChallenge();
                break;
            // Only reachable after bindExam attached the listener for a course or solution source.
            // The local planId shadows the field and comes from the source. solutionId must parse
            // as a long, and start turns an empty value into "0".
            case R.id.txtSource:
                long tid = exam.source.id;
                long planId = exam.source.plan_id;
                String type = exam.source.type;
                if (TargetEn.COURSE.equals(type)) {
                    CourseDetailActivity.startCourse(this, planId, Long.parseLong(solutionId), tid);
                } else if (TargetEn.SOLUTION.equals(type)) {
                    SolutionCourseDetailActivity.start(this, Long.toString(planId), Long.toString(tid));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on first submission and reused afterwards.
     */
    private ExamScoreDialog submitHelper;

    /**
     * Shows the score dialog, then reloads the exam without a spinner so remaining chances and
     * status are refreshed.
     */
    private void submitAnswer(ExamResult result) {
        if (submitHelper == null) {
            submitHelper = new ExamScoreDialog();
        }
        submitHelper.show2(this, result);

        loadExam(false, examId);
    }

    private void showScoreResult(ExamRankEn result) {
        if (shareHelper == null) {
            shareHelper = new ExamReportDisplay();
        }
        shareHelper.showReport(this, result);
    }

    /**
     * Handles the title bar action set in bindExam. The give-up branch checks only arrange and
     * finish_status; the stricter source and plan_type checks sit in bindExam, which decides
     * whether the action is shown.
     */
    @Override
    public boolean onViewLongClick(View v) {
        boolean handled = true;
        switch (v.getId()) {
            case R.id.title_right_rl:
                if (exam != null) {
                    if (exam.arrange == 0 && exam.plan_type == 1) {
                        addPlan();
                    } else if (exam.arrange == 1 && exam.finish_status == 0) {
                        showGiveUpConfirm();
                    }
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * The give-up button sends the quit request through giveUpExam; only the cancel button
     * dismisses the dialog here.
     */
    private void showGiveUpConfirm() {
        MessageDialog dialog = MessageDialog.createTwoButtons(
                this,
                null,
                activity.getString(R.string.give_up_study_confirm),
                activity.getString(R.string.give_up),
                new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View button) {
                        giveUpExam();
                    }
                },
                getString(R.string.cancel),
                new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View button) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Shows progress and asks the server to quit; onQuizQuit dismisses it and reloads on success.
     */
    final void giveUpExam() {
        showProgress(getString(R.string.loading_data));
        StudyApiManager api = (StudyApiManager) appRuntime.getManager(3);
        api.quitQuiz(planId + "", solutionId, examId);
    }

    /**
     * Shows progress and marks the exam as arranged; onExamArrangementAdded handles the reply.
     */
    private void addPlan() {
        showProgress(getString(R.string.loading_data));
        StudyApiManager api = (StudyApiManager) appRuntime.getManager(3);
        api.markExamArranged(Long.toString(planId), examId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 1000 with RESULT_OK. The result JSON is read from the "data"
        // extra, and a null parse result is skipped. The exam id is filled in from this screen
        // before the result is displayed.
        if (requestCode == REQUEST_EXAM && resultCode == RESULT_OK) {//考试(考试提交结果的回调)
            if (data != null) {
                String result = data.getStringExtra("data");
                ExamResult res = JsonUtil.fromJson2(result, ExamResult.class);
                if (res != null) {
                    res.examID = examId;
                    submitAnswer(res);
                }
            }
        }
    }

    /**
     * Opens the exam web page for this plan, solution and exam.
     */
    public void startChallenge() {
        ExamWebActivity.launch(this, planId + "", solutionId, examId, "", false);
    }

    /**
     * Shows progress and requests the optimum exercise data for this exam.
     */
    public void fetchExamDetail() {
        showProgress(getString(R.string.loading_data));
        StudyApiManager api = (StudyApiManager) appRuntime.getManager(3);
        api.loadOptimumExercise(planId + "", solutionId, examId);
    }


}
