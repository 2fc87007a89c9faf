/*
 * Lets the user rate a course on each dimension of a server-supplied template and add free text,
 * then submits the evaluation. onCreate reads the course from the intent, builds the views and
 * calls loadTemplate, which registers dataListener and requests the template. The template
 * callback adds one rating row per dimension, and each row's RatingBar tag carries its dimension
 * id. A long click on title bar slot 2 runs submit, which reads every row into the shared
 * evaluation object and sends it. The add callback then either opens the evaluation list with a
 * local entry, or masks forbidden words in the text.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvidor.base.common.entity.CourseEvaluate;
import com.jalvidor.base.common.entity.ScoreData;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.course.entity.CourseEvaluateDimenEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateTemplateEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CourseEvaluateAddActivity extends TitlebarActivity {
  private CourseInfoEn courseInfo;
  private TextView titleView;
  private TextView teacherView;
  private LinearLayout teacherLayout;
  EditText evaluateEdit;
  ScrollView scrollView;

  private LinearLayout dimensionContainer;

  private LayoutInflater inflater;

  /**
   * Re-entry guard for submit. It is set when a submit starts, and cleared when a row is unrated
   * or when the add callback arrives for this course.
   */
  boolean committing = false;

  /**
   * Created in loadTemplate and filled by submit; its biz_id and type code are what
   * onEvaluationAdded matches responses against.
   */
  CourseEvaluate evaluation = null;

  EmptyEmbeddedContainer emptyContainer = null;

  /**
   * A null activity is silently ignored; the course travels as a Parcelable under "course_info",
   * the key onCreate reads back.
   */
  public static void start(Activity activity, CourseInfoEn courseInfo) {
    if (activity != null) {
      Intent intent = new Intent(activity, CourseEvaluateAddActivity.class);
      intent.putExtra("course_info", courseInfo);
      activity.startActivity(intent);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_course_evaluate_add);
    setTitle(this.getString(R.string.write_evaluation));
    Bundle bundle = getIntent().getExtras();
    // The class loader must be set before getParcelable so the Bundle can resolve the app's
    // Parcelable classes when it unmarshals the course.
    bundle.setClassLoader(CourseEvaluateEn.class.getClassLoader());
    courseInfo = bundle.getParcelable("course_info");
    inflater = getLayoutInflater();
    // initViews must come first: loadTemplate uses emptyContainer, which is only assigned inside
    // initViews.
    initViews();
    loadTemplate();
  }

  private void loadTemplate() {
    evaluation = new CourseEvaluate();
    // The observer is registered before the request is sent, so the template response can reach
    // this screen.
    appRuntime.registerObserver(dataListener);
    emptyContainer.setEmptyInterface(new EmptyRetryListener() {
      @Override public void onRetry() {
      }
    });
    // The loading style stays until onEvaluationTemplate switches it to normal or no-data.
    emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
    ((StudyApiManager) (appRuntime.getManager(3))).loadEvaluationTemplate(
        String.valueOf(courseInfo.getCourse_id()), "course");
  }

  /**
   * A null template, a null or empty dimension list, or null entries add no rows; rows are
   * appended in list order.
   */
  private void showDimensions(CourseEvaluateTemplateEn template) {
    if (template != null) {
      ArrayList<CourseEvaluateDimenEn> dimensions = template.getDimensions();
      if (dimensions != null && dimensions.size() > 0) {
        for (int i = 0; i < dimensions.size(); i++) {
          CourseEvaluateDimenEn dimension = dimensions.get(i);
          if (dimension != null) {
            dimensionContainer.addView(createDimensionView(dimension));
          }
        }
      }
    }
  }

  /**
   * Create child item view
   */
  private LinearLayout createDimensionView(CourseEvaluateDimenEn dimension) {
    // Inflated without a parent. The star count comes from the dimension's score, so a
    // dimension_score of 5 gives a five-star bar.
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.lp_course_evaluate_add_act_layout_item, null);
    TextView dimenName = (TextView) layout.findViewById(R.id.overall_evaluate_label);
    RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.overall_evaluate_star);
    String name = dimension.getDimension_name();
    // Full-width colons in the label become ASCII colons; a null name is passed through unchanged.
    name = null==name?name:name.replace("：",":");
    dimenName.setText(name);
    ratingBar.setNumStars(dimension.getDimension_score());
    HashMap<String, Integer> map = new HashMap<>();
    map.put("dimension_id", dimension.getDimension_id());
    // The tag map is the only link from a row back to its dimension id, and submit reads
    // "dimension_id" from it.
    ratingBar.setTag(map);
    return layout;
  }

  /**
   * The dimension list is rebuilt from scratch on each call. Any row left at zero stars aborts
   * with a toast and clears committing so the user can retry. With no rows, the evaluation is sent
   * with an empty dimension list.
   */
  final void submit() {
    if (committing) {
      ToastUtil.showLongToast(activity, getString(R.string.committing_evaluation));
      return;
    } else {
      committing = true;
    }
    int rc = dimensionContainer.getChildCount();
    evaluation.dimensions = new ArrayList<>();
    for (int i = 0; i < rc; i++) {
      View child = dimensionContainer.getChildAt(i);
      // Only LinearLayout children are read as rating rows.
      if (child instanceof LinearLayout) {
        LinearLayout layout = (LinearLayout) child;
        RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.overall_evaluate_star);
        // This unchecked cast relies on the HashMap tag set in createDimensionView.
        HashMap<String, Integer> map = (HashMap<String, Integer>) ratingBar.getTag();
        CourseEvaluateDimenEn dimenEn = new CourseEvaluateDimenEn();
        dimenEn.setDimension_id(map.get("dimension_id"));
        float dimen_score = ratingBar.getRating();
        // A rating of 0 means the row was never touched.
        if (dimen_score == 0) {
          ToastUtil.showLongToast(activity, R.string.must_evaluate_star);
          committing = false;
          return;
        }
        dimenEn.setUser_score(dimen_score);
        evaluation.dimensions.add(dimenEn);
      }
    }
    // biz_id and the "course" type code are later used to recognise this submission's response.
    evaluation.biz_id = courseInfo.getCourse_id();
    evaluation.content = evaluateEdit.getText().toString();
    evaluation.type_code = "course";

    // 发送评论
    sendEvaluation();
  }

  private void sendEvaluation() {
    // This progress dialog is dismissed in onEvaluationAdded.
    showProgress(getString(R.string.committing_wait));
    // 提交评价
    ((StudyApiManager) appRuntime.getManager(3)).addEvaluation(evaluation);
  }

  /**
   * When both gold and experience are empty, a plain success toast is shown. Otherwise the reward
   * message substitutes 0 for a missing value: gold "5" and experience "" show 5 and 0. finish
   * runs even when evaluation or score is null, and in that case nothing else is shown.
   */
  private void onEvaluateSuccess(CourseEvaluate evaluation, ScoreData score) {
    if (evaluation != null && score != null) {
      if (TextUtils.isEmpty(score.gold) && TextUtils.isEmpty(score.experience)) {
        ToastUtil.showToast(this, getString(R.string.evaluation_success));
      } else {
        ToastUtil.showToast(this, getString(R.string.get_reward, TextUtils.isEmpty(score.gold) ? 0 : score.gold,
            TextUtils.isEmpty(score.experience) ? 0 : score.experience));
      }
      UserInfo user = UserInfo.getInstance(this);
      CourseEvaluateEn en = new CourseEvaluateEn();
      en.setContent(evaluation.content);
      en.setBiz_id(evaluation.biz_id);
      en.setUser_dept_name(user.getDeptName());
      en.setUser_head_url(user.getHeaderUrl());
      en.setUser_name(this.getString(R.string.my_evaluation));
      en.setEvaluation_time(TimeFormatter.now());
      en.setUser_score(score.score);
      // Opens the evaluation list with a locally built entry labelled as the user's own and
      // stamped with the current time.
      CourseEvaluateActivity.start(activity, courseInfo.getCourse_id() + "", en);
    }
    finish();
  }

  private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

    @Override public void onEvaluationTemplate(boolean succ, CourseEvaluateTemplateEn evaluationTemplateEn) {
      dismissProgress();
      // On success the rows are added before the container switches to its normal content; on
      // failure a no-data view is shown instead.
      if (succ) {
        showDimensions(evaluationTemplateEn);
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
      } else {
        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
      }
    }

    @Override
    public void onEvaluationAdded(boolean succ, ScoreData score, String[] forbiddens, long id, String type) {
      dismissProgress();
      // Responses for another biz id or type are ignored apart from dismissing the progress
      // dialog.
      if (evaluation != null && id==evaluation.biz_id && "course".equals(type)) {
        if (succ) {
          committing = false;
          onEvaluateSuccess(evaluation, score);
        } else {
          // With no forbidden list, a generic failure toast is shown and the text is left as it
          // was.
          if (forbiddens == null || forbiddens.length == 0) {
            ToastUtil.showToast(CourseEvaluateAddActivity.this, R.string.commit_fail);
          } else {
            String content = evaluateEdit.getText().toString();
            // Each forbidden entry is matched literally by replaceAll and masked with
            // "***". The edited text is put back so the user can revise it and resubmit.
            for (String forbidden : forbiddens) {
              content = content.replaceAll(Pattern.quote(forbidden), "***");
            }
            evaluateEdit.setText(content);
          }
          // Clearing the flag lets the user edit and submit again.
          committing = false;
        }
      }
    }
  };

  private void initViews() {
    setTitlebarShowTextOrDrawable(2, 1);
    setTitlebarText(2, this.getString(R.string.submit));
    // Submit is bound to the title bar text button in slot 2, which is shown as text by
    // setTitlebarShowTextOrDrawable.
    setTitlebarClickListener(2, new ViewLongClickListener() {
      @Override public boolean onViewLongClick(View v) {
        submit();
        return true;
      }
    });
    emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
    scrollView = (ScrollView) findViewById(R.id.sv_course_evaluate);
    dimensionContainer = (LinearLayout) findViewById(R.id.tl_rating_dimens);
    teacherView = (TextView) findViewById(R.id.tv_course_teacher);
    teacherView.setText(courseInfo.getLecturer_name());
    teacherLayout = (LinearLayout) findViewById(R.id.layout_teacher);
    // The lecturer name is filled in, but its row is hidden.
    teacherLayout.setVisibility(View.GONE);
    titleView = (TextView) findViewById(R.id.tv_course_title);
    titleView.setText(courseInfo.getCourse_name());
    evaluateEdit = (EditText) findViewById(R.id.et_evaluate);
    evaluateEdit.setHint(R.string.evaluate_tip);
    // The scroll is reset to the top on the UI handler 200 ms later, not immediately, so it runs
    // after the current setup pass.
    ThreadPool.getUIHandler().postDelayed(new Runnable() {
      @Override public void run() {
        scrollView.scrollTo(0, 0);
      }
    }, 200);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops API callbacks from touching this destroyed activity's views.
    appRuntime.unregisterObserver(dataListener);
  }
}
