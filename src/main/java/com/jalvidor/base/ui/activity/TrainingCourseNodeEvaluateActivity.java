/*
 * Shows a course evaluation form, with one star rating per dimension from a template loaded
 * through StudyApiManager, and submits the ratings and an optional text as a CourseEvaluate.
 * Results from both requests come back through the shared callback observer, which loadData
 * registers and onDestroy unregisters. dimensionScores is keyed by dimension id as a string and is
 * filled as rating rows are built and changed; submit turns it into the entity's dimension list.
 * The empty container's state acts as the gate: submit is allowed only once a template has been
 * shown. A successful submit finishes the activity, and for the "plan" type it also opens the
 * evaluation list with a locally built entry for the user's own evaluation.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvidor.base.common.entity.CourseEvaluate;
import com.jalvidor.base.common.entity.ScoreData;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.course.entity.CourseEvaluateDimenEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateTemplateEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrainingCourseNodeEvaluateActivity extends TitlebarActivity {

    String courseId;
    EmptyEmbeddedContainer emptyContainer;

    private LinearLayout dimensionLayout;
    private String courseName;
    private String lecturerName;
    private String type;

    View helpView;
    /**
     * Set just before addEvaluation is sent and cleared in either branch of onEvaluationAdded, so
     * repeated taps on submit cannot send a second request while one is pending.
     */
    boolean submitting = false;/*判断是否正在提交*/

    /**
     * Created fresh by each loadData and filled by submit; its biz_id is what onEvaluationAdded
     * compares against to ignore results for other courses.
     */
    CourseEvaluate submitEntity = null;

    /**
     * Holds only the most recently scheduled auto-dismiss, so onDestroy can cancel it and run it
     * early.
     */
    private Runnable dismissRunnable;

    private StudyApiResponseObserver callback = new StudyApiResponseObserver() {

        @Override
        public void onEvaluationTemplate(boolean success, CourseEvaluateTemplateEn template) {
            if (success) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                // A null template is passed on as a null list, which showDimensions turns into the
                // no-data state.
                showDimensions(template != null ? template.getDimensions() : null);
            } else {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }

        @Override
        public void onEvaluationAdded(boolean success, ScoreData scoreData, final String[] dirtyWord, long id, String type) {
            // Results whose id differs from the pending entity's biz_id belong to another
            // submission and are dropped without touching the progress state.
            if (submitEntity != null && id != submitEntity.biz_id) {
                return;
            }
            if (success) {
                submitting = false;
                dismissProgress();
                // Only the "plan" type shows a reward toast and opens the evaluation list; other
                // types just close after success.
                if ("plan".equals(type) && scoreData != null) {
                    if (TextUtils.isEmpty(scoreData.gold) && TextUtils.isEmpty(scoreData.experience)) {
                        ToastUtil.showToast(TrainingCourseNodeEvaluateActivity.this, getString(R.string.evaluation_success));
                    } else {
                        // A missing gold or experience value is shown as 0, for example gold "5"
                        // with empty experience gives the reward text with 5 and 0.
                        ToastUtil.showToast(TrainingCourseNodeEvaluateActivity.this, getString(R.string.get_reward, TextUtils.isEmpty(scoreData.gold) ? 0 : scoreData.gold,
                                TextUtils.isEmpty(scoreData.experience) ? 0 : scoreData.experience));
                    }
                    UserInfo userInfo = UserInfo.getInstance(TrainingCourseNodeEvaluateActivity.this);
                    CourseEvaluateEn evaluate = new CourseEvaluateEn();
                    evaluate.setContent(submitEntity.content);
                    // courseId must parse as an int here, while submit parses the same string as a
                    // long for biz_id.
                    evaluate.setBiz_id(Integer.parseInt(courseId));
                    evaluate.setUser_dept_name(userInfo.getDeptName());
                    evaluate.setUser_head_url(userInfo.getHeaderUrl());
                    // The entry is labelled with the "my evaluation" string rather than the user's
                    // name, and it is stamped with the current time because the server's copy is
                    // not reloaded.
                    evaluate.setUser_name(getString(R.string.my_evaluation));
                    evaluate.setEvaluation_time(TimeFormatter.currentTime());
                    evaluate.setUser_score(scoreData.score);
                    TrainingCourseEvaluateActivity.start(TrainingCourseNodeEvaluateActivity.this, courseId, true, evaluate);
                }
                // The keyboard is closed before finish so it does not stay open over the previous
                // screen.
                BaseActivity.closeInputMethod(activity);
                finish();
            } else {
                // submitting is cleared so the user can edit the masked text and submit again.
                submitting = false;
                dismissProgress();
                // Each rejected word is masked as *** in the editor. Each word is matched as
                // literal text.
                if (dirtyWord != null && dirtyWord.length != 0) {
                    EditText editContent = (EditText) findViewById(R.id.et_evaluate);
                    String content = editContent.getText().toString();
                    for (String dirt : dirtyWord) {
                        content = content.replace(dirt, "***");
                    }
                    editContent.setText(content);
                }
            }
        }
    };

    /**
     * An empty or null course id starts nothing.
     */
    public static void start(Context context, String course_id, String courseName, String lecturerName, String type) {
        if (!TextUtils.isEmpty(course_id)) {
            Intent starter = new Intent(context, TrainingCourseNodeEvaluateActivity.class);
            starter.putExtra("id", course_id);
            starter.putExtra("name", courseName);
            starter.putExtra("lecturer", lecturerName);
            starter.putExtra("type", type);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_evaluate_add);
        if ("plan".equals(type)) {
            setTitle(R.string.title_evaluation_training);
        } else {
            setTitle(R.string.write_evaluation);
        }
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.submit);
        setTitlebarVisibility(2, View.VISIBLE);
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View view) {
                // Submit is refused while the template is loading, has failed, or had no
                // dimensions, since only a shown template moves the container to the normal state.
                if (emptyContainer.getType() != EmptyStyle.EmptyStyle_NORMAL) {
                    ToastUtil.showToast(TrainingCourseNodeEvaluateActivity.this, getString(R.string.tip_can_not_evaluate));
                    return true;
                }
                submit();
                return true;
            }
        });
        initViews();
    }

    /**
     * The dialog closes itself after 2000 ms unless the user dismisses it first; isShowing guards
     * the case where it was already closed.
     */
    private void showMustEvaluateDialog() {
        final MessageDialog cancelableDialog = MessageDialog.showCancelable(this, getString(R.string.dlg_title), getString(R.string.must_evaluate_star),
                getString(R.string.okay), null);
        cancelableDialog.show();
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (cancelableDialog.isShowing()) {
                    cancelableDialog.dismiss();
                }
            }
        };
        ThreadPool.getUIHandler().postDelayed(dismissRunnable, 2000);
    }

    /**
     * 提交
     */
    final void submit() {
        if (submitting) {
            return;
        }

        // The map is empty when no rating rows were built, for example when every template
        // dimension was null.
        if (dimensionScores.isEmpty()) {
            showMustEvaluateDialog();
            return;
        }

        // The list is rebuilt on every attempt, so entries left over from an attempt that stopped
        // at an unrated dimension are discarded.
        submitEntity.dimensions = new ArrayList<>();
        Iterator<Map.Entry<String, Float>> it = dimensionScores.entrySet().iterator();
        Map.Entry<String, Float> dime;
        while (it.hasNext()) {
            dime = it.next();
            float score = dime.getValue().floatValue();
            // Every row is seeded with 0, so any dimension still at 0 stops the submit. With
            // ratings 4, 3 and 0 the loop stops at the 0 and shows the dialog. HashMap order is
            // unspecified, so dimensions reach the list in no fixed order.
            if (score <= 0) {
                showMustEvaluateDialog();
                return;
            }
            CourseEvaluateDimenEn dimen = new CourseEvaluateDimenEn();
            // Keys are the dimension id turned into a string, so they convert straight back to an
            // Integer here.
            dimen.setDimension_id(Integer.valueOf(dime.getKey()));
            dimen.setUser_score(score);
            submitEntity.dimensions.add(dimen);
        }

        showProgress(getString(R.string.committing_wait));
        // The flag is raised before the async request so a second tap during the call returns
        // early.
        submitting = true;
        EditText textContent = (EditText) findViewById(R.id.et_evaluate);
        String content = textContent.getText().toString();
        submitEntity.biz_id = Long.valueOf(courseId);
        submitEntity.type_code = type;
        submitEntity.content = content;
        ((StudyApiManager) appRuntime.getManager(3)).addEvaluation(submitEntity);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        // Extras are read under the same keys that start writes. initViews later calls
        // type.equals, so type must be non-null by then.
        courseId = intent.getStringExtra("id");
        courseName = intent.getStringExtra("name");
        lecturerName = intent.getStringExtra("lecturer");
        type = intent.getStringExtra("type");

    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        // Retry is reachable only after a failed template load, and it calls loadData, which
        // replaces submitEntity and asks for the template again.
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });

        ((TextView) findViewById(R.id.tv_course_title)).setText(courseName);
        ((TextView) findViewById(R.id.tv_course_teacher)).setText(lecturerName);
        dimensionLayout = (LinearLayout) findViewById(R.id.tl_rating_dimens);
        // For "plan" the lecturer row is hidden and a help icon is shown instead.
        if (type.equals("plan")) {
            View teacherLayout = findViewById(R.id.layout_teacher);
            teacherLayout.setVisibility(View.GONE);
            ImageView ivHelp = (ImageView) findViewById(R.id.iv_help);
            ivHelp.setVisibility(View.VISIBLE);
            ivHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelp();
                }
            });
        }
        loadData();
    }

    /*帮助说明页*/

    final void showHelp() {
        // The help overlay is inflated once and added to the root view; later calls only make it
        // visible again.
        if (helpView == null) {
            helpView = LayoutInflater.from(this).inflate(R.layout.fragment_evaluate_help, (ViewGroup) getRootView(), false);
            // An empty click listener makes the overlay clickable, so taps on it are consumed
            // instead of reaching the form underneath.
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            helpView.findViewById(R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only hides the overlay, so it keeps its state and the next showHelp
                    // reuses it.
                    if (helpView != null && helpView.getVisibility() != View.INVISIBLE) {
                        helpView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            helpView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helpView != null && helpView.getVisibility() != View.INVISIBLE) {
                        helpView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            addToRootView(helpView);
        } else if (helpView.getVisibility() != View.VISIBLE) {
            helpView.setVisibility(View.VISIBLE);
        }
    }

    final void loadData() {
        // A new entity per load drops any filter left from an earlier submission.
        submitEntity = new CourseEvaluate();
        appRuntime.registerObserver(callback);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        ((StudyApiManager) appRuntime.getManager(3)).loadEvaluationTemplate(courseId, type);
    }

    private void showDimensions(List<CourseEvaluateDimenEn> dimensionEndList) {
        // An empty or missing list shows the no-data state with a tip, which also keeps submit
        // disabled.
        if (dimensionEndList == null || dimensionEndList.size() <= 0) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            emptyContainer.setNoDataDefault(getString(R.string.tip_can_not_evaluate));
            return;
        }
        for (int i = 0; i < dimensionEndList.size(); i++) {
            CourseEvaluateDimenEn dimen = dimensionEndList.get(i);
            // Null dimensions are skipped, so they get no row and no score entry.
            if (dimen == null) {
                continue;
            }
            dimensionLayout.addView(createDimensionView(dimen));
        }
    }


    /*创建评价维度item*/
    private LinearLayout createDimensionView(final CourseEvaluateDimenEn dimenEn) {
        LinearLayout lay = (LinearLayout) View.inflate(this, R.layout.lp_course_evaluate_add_act_layout_item, null);

        TextView tv = (TextView) lay.findViewById(R.id.overall_evaluate_label);
        RatingBar rb = (RatingBar) lay.findViewById(R.id.overall_evaluate_star);
        // The listener is attached before setRating, so any change from that call is also
        // recorded. Every later change overwrites the score stored under this dimension's id.
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                dimensionScores.put("" + dimenEn.getDimension_id(), v);
            }
        });
        // The number of stars comes from the dimension's score value, so a dimension worth 5 shows
        // five stars.
        rb.setNumStars(dimenEn.getDimension_score());
        tv.setText(dimenEn.getDimension_name());
        rb.setRating(0f);//初始化设置为0
        // Seeding 0 ensures that a dimension never touched still appears in the map and fails
        // submit's check for a positive score.
        dimensionScores.put(String.valueOf(dimenEn.getDimension_id()), 0f);
        return lay;
    }

    @Override
    public void onBackPressed() {
        // Back hides a visible help overlay first; only the next press leaves the screen.
        if (helpView != null && helpView.getVisibility() != View.INVISIBLE) {
            helpView.setVisibility(View.INVISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A pending dismiss runs now, while the dialog's window is still attached.
        if (dismissRunnable != null) {
            ThreadPool.getUIHandler().removeCallbacks(dismissRunnable);
            dismissRunnable.run();
        }
        super.onDestroy();
        // The observer is removed so later results no longer reach this destroyed activity's
        // views.
        appRuntime.unregisterObserver(callback);
    }

    /*记录维度评论的分数*/
    Map<String, Float> dimensionScores = new HashMap<>();
}
