/*
 * Shows a course chapter's practice progress and opens the practice page. onCreate reads the
 * course info and resource from the intent and registers an observer with appRuntime. Each
 * onResume asks StudyApiManager to load practice stats for the plan, solution and course ids. The
 * observer drops results whose echoed ids don't match this course, then fills the counts and a
 * status line whose wording depends on the learning type and the finish and pass states, and it
 * raises toasts only after its first successful result. The start button hands the same two
 * objects to CoursePracticeWebActivity, and onDestroy removes the observer.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * 课程章节-练习
 */
public class CoursePracticeActivity extends TitlebarActivity {

    /**
     * Read from "EXTRA_DETAIL". Its plan id, solution id and course id both key the load request
     * and are checked against each result; while it or its plan is null, nothing is loaded and
     * every result is ignored.
     */
    CourseInfoEn courseInfo;
    /**
     * Read from "EXTRA_RESOURCE". Its pass_way learning type picks the status wording, and it is
     * passed on unchanged to the practice page.
     */
    CourseTrainAndChapterEn courseResource;

    TextView statusText;
    TextView toBeCompletedText;
    TextView totalText;

    private TextView starButton = null;

    /**
     * Stays true until the first successful result is shown, so the initial display raises no
     * toast and only later reloads (such as onResume after returning from practice) can.
     */
    boolean firstLoad = true;

    /**
     * The callback can arrive for any course's practice load, which is why it checks the ids
     * carried in the result's extras before touching the views.
     */
    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onCoursePractice(boolean success, ApiResult<CoursePracticeStats> result) {
            long planId = result.extras.getLong("planId", 0L);
            long solutionId = result.extras.getLong("solutionId", 0L);
            long courseId = result.extras.getLong("courseId", 0L);

            if (!matchesPlan(planId, solutionId, courseId)) {
                return;
            }

            CoursePracticeStats data = result.data;
            if (success && data != null) {
                // Stays 0 when the resource or its pass_way is missing, and is then compared with
                // LEARN_TYPE_CONTINUTE like any other value.
                int learnType = 0;
                if (courseResource != null && courseResource.pass_way != null) {
                    learnType = courseResource.pass_way.getLearning_type();
                }

                // Appending "" makes a String, because TextView.setText(int) would treat the
                // number as a resource id.
                toBeCompletedText.setText(data.to_do_num + "");
                totalText.setText(data.total_exercise_num + "");

                // The whole number is spanned in the reward colour so it stands out inside the
                // sentence built below.
                SpannableString toPractice = new SpannableString(data.need_learn_num + "");
                toPractice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_reward)), 0, toPractice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString finished = new SpannableString(data.total_finish_num + "");
                finished.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_reward)), 0, finished.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // For the continuous type, a finish_state of 2 also counts as done for today.
                // Otherwise the line is prefix, need count, plural text, finished count, plural
                // text, e.g. need 3 and finished 1 append "3", the plural form for 3, "1", the
                // plural form for 1.
                if (learnType == CourseChallengeEn.LEARN_TYPE_CONTINUTE) {
                    if (data.need_learn_num == data.total_finish_num || data.finish_state == 2) {
                        statusText.setText(R.string.great_finish_today);
                    } else {
                        statusText.setText(R.string.today_need_to);
                        statusText.append(toPractice);
                        statusText.append(getResources().getQuantityString(R.plurals.time_practice_and_finish, data.need_learn_num));
                        statusText.append(finished);
                        statusText.append(getResources().getQuantityString(R.plurals.times, data.total_finish_num));
                    }
                } else {
                    // Other learning types ignore finish_state and only compare the needed and
                    // finished counts.
                    if (data.need_learn_num == data.total_finish_num) {
                        statusText.setText(R.string.congratulate_finish_task);
                    } else {
                        statusText.setText(R.string.need_to_finish);
                        statusText.append(toPractice);
                        statusText.append(getResources().getQuantityString(R.plurals.time_practice_and_finish, data.need_learn_num));
                        statusText.append(finished);
                        statusText.append(getResources().getQuantityString(R.plurals.times, data.total_finish_num));
                    }
                }

                // A pass_state of 2 overrides whichever status text was chosen above.
                if (data.pass_state == 2) {
                    statusText.setText(R.string.congratulate_finish_task);
                }

                // The pass toast takes priority; the finish toast needs finish_state 2 and a
                // non-zero finished count, e.g. 2 finished gives the "you have finished" text, "2"
                // and the plural form for 2.
                if (!firstLoad) {
                    if (data.pass_state == 2) {
                        ToastUtil.showToast(CoursePracticeActivity.this, R.string.congratulate_finish_task);
                    } else if (data.finish_state == 2 && data.total_finish_num != 0) {
                        String tip = getString(R.string.you_have_finish) + data.total_finish_num + getResources().getQuantityString(R.plurals.time_practice, data.total_finish_num);
                        ToastUtil.showToast(CoursePracticeActivity.this, tip);
                    }
                }

                // Cleared only on the success branch, so a failed or empty first result leaves the
                // next successful one still treated as the first.
                firstLoad = false;
            }
        }


    };

    /**
     * All three ids must be equal; a null course or plan never matches.
     */
    private boolean matchesPlan(long planId, long solutionId, long courseId) {
        return courseInfo != null && courseInfo.plan != null &&
                courseInfo.plan.getId() == planId &&
                courseInfo.getCourse_id() == courseId &&
                courseInfo.getSolution_id() == solutionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_practice);

        setTitle(getString(R.string.title_course_practice));
        setTitlebarDrawable(2, R.drawable.icon_help, 0);
        // The listener's onViewLongClick shows the practice help dialog and returns true.
        setTitlebarClickListener(2, new ViewLongClickListener() {

            @Override
            public boolean onViewLongClick(View view) {
                MessageDialog.showMessage(CoursePracticeActivity.this, getString(R.string.practice_info_title), getString(R.string.practice_info), getString(R.string.confirm));
                return true;
            }

        });

        Intent intent = getIntent();

        // Either extra may come back null; onResume and matchesPlan guard courseInfo before use.
        courseInfo = intent.getParcelableExtra("EXTRA_DETAIL");
        courseResource = intent.getParcelableExtra("EXTRA_RESOURCE");

        statusText = (TextView) findViewById(R.id.tv_status);
        toBeCompletedText = (TextView) findViewById(R.id.to_be_completed_text);
        totalText = (TextView) findViewById(R.id.total_text);

        starButton = (TextView) findViewById(R.id.star_btn);
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoursePracticeWebActivity.launch(CoursePracticeActivity.this, courseInfo, courseResource);
            }
        });

        // Registered for the whole life of the screen, including while the practice page is on
        // top, and removed only in onDestroy.
        appRuntime.registerObserver(dataListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts after the user comes back from the
        // practice page.
        if (courseInfo != null && courseInfo.plan != null) {
            StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
            apiManager.loadCoursePractice(courseInfo.plan.getId(), courseInfo.getSolution_id(), courseInfo.getCourse_id());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }


    /**
     * The extra keys here must match those read in onCreate.
     */
    public static void launch(Context context, CourseInfoEn courseDetailEntity, CourseTrainAndChapterEn resource) {
        Intent intent = new Intent(context, CoursePracticeActivity.class);
        intent.putExtra("EXTRA_DETAIL", courseDetailEntity);
        intent.putExtra("EXTRA_RESOURCE", resource);
        context.startActivity(intent);
    }

}
