/*
 * Hosts the course practice HTML page from the app assets and bridges it to native code. When a
 * page load finishes, it reads the course and resource from the intent and calls the page's
 * initPage with the plan, solution and course ids as JSON. The page calls back through two
 * JavascriptInterface methods: unlock lets back leave without asking, and result reports the
 * outcome, which either marks the chapter's challenge complete and fires a course event, or shows
 * a toast and closes. Until unlocked, back asks for confirmation.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.entity.PracticeResultData;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程练习网页，通过 JavascriptInterface 接收练习结果
 */
public class CoursePracticeWebActivity extends BaseWebViewActivity {
    /**
     * Filled only in onPageFinishedEvent, so these stay null until a page load completes; result
     * checks both for null.
     */
    CourseInfoEn courseInfo;
    CourseTrainAndChapterEn courseResource;
    /**
     * Asset page handed to the base class as baseUrl in initUrl.
     */
    String    url = "file:///android_asset/html/module/course/training/index.html";
    /**
     * Set by the page through unlock and read on back press.
     */
    private boolean unlocked = false;
    /**
     * Uses "EXTRA_COURSE", not the "EXTRA_DETAIL" key of the stats screen; it must match what
     * onPageFinishedEvent reads.
     */
    public static void launch(Context context, CourseInfoEn courseDetailEntity, CourseTrainAndChapterEn resource) {

        Intent intent = new Intent(context, CoursePracticeWebActivity.class);
        intent.putExtra("EXTRA_COURSE", courseDetailEntity);
        intent.putExtra("EXTRA_RESOURCE", resource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlebarDrawable(1, R.drawable.top_bar_left_btn, 0);
        setTitle(R.string.title_course_practice);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; initViews decides whether
        // to finish.
        initViews();
    }
    private void initViews() {
        // 如果没完成，提示有未完成的点
        if (!unlocked) {
            String msg = getString(R.string.current_practice_not_finish_confirm_quit);
            // Only the end-practice button finishes; cancel has a null listener and leaves the
            // page open.
            MessageDialog.showTwoButtons(this, getString(R.string.honey_hint), msg, getString(R.string.end_practice), new OnDialogButtonListener() {
                @Override
                public void onButtonClick(MessageDialog dialog, View v) {
                    finish();

                }
            }, getString(R.string.cancel), null);
        } else {
            finish();
        }
    }


    @JavascriptInterface
    public void result(final String json) {
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    PracticeResultData data = JsonUtil.fromJson2(json, PracticeResultData.class);
                    // Without a resource or pass_way, the result is ignored.
                    CourseChallengeEn pass_way = courseResource == null?null:courseResource.getPass_way();

                    if (pass_way != null) {
                        // The first successful completion (state 1 while not already complete)
                        // updates the pass_way object held here in place.
                        if (pass_way.getPass_state() != CourseChallengeEn.PASS_STATE_COMPLETE && data.state == 1) {
                            pass_way.setPass_state(CourseChallengeEn.PASS_STATE_COMPLETE);
                            pass_way.setRead_state(CourseChallengeEn.READ_STATE_SUC);
                            // A completion with zero coin, exp and rank is logged at wtf level
                            // with the course name and the raw JSON.
                            if (data.coin == 0 && data.exp == 0 && data.rank == 0 && courseInfo != null) {
                                FLog.wtf(CoursePracticeWebActivity.class.getSimpleName(), "你到底从哪里来，为什么会为0 [" + courseInfo.getCourse_name() + "]" + "[json:" + json + "]");
                            }

                            // The course event carries the three ids and the parsed result; this
                            // branch leaves the page open.
                            if (courseInfo != null && courseInfo.plan != null) {
                                CourseEventManager courseEventManager = (CourseEventManager) appRuntime.getManager(4);
                                courseEventManager.firePracticeCourseFinish(courseInfo.plan.getId(), courseInfo.getSolution_id(), courseInfo.getCourse_id(), data);
                            }

                        } else if (data.current_state == 1) {
                            ToastUtil.showToast(CoursePracticeWebActivity.this, R.string.complete_course_practice);
                            finish();

                        } else {
                            // 带上剩余题数
                            TextView textView = new TextView(CoursePracticeWebActivity.this);
                            textView.setBackgroundResource(R.drawable.bg_practice_toast);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Padding values are raw pixels, not dp.
                            textView.setPadding(40, 50, 40, 50);
                            textView.setText(getResources().getQuantityString(R.plurals.practice_to_do, data.to_do, data.to_do));
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            textView.setGravity(Gravity.CENTER);
                            ToastUtil.showViewToast(CoursePracticeWebActivity.this, textView, Gravity.CENTER);
                            finish();
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FLog.e(CoursePracticeWebActivity.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * 解锁，之后点返回直接退出
     */
    @JavascriptInterface
    public void unlock() {
        unlocked = true;
    }

    /**
     * Runs after every finished page load, so each reload rereads the extras and calls initPage
     * again.
     */
    @Override
    public void onPageFinishedEvent(WebView webView, String url) {
        Intent intent = getIntent();

        courseInfo = intent.getParcelableExtra("EXTRA_COURSE");
        courseResource = intent.getParcelableExtra("EXTRA_RESOURCE");

        if(courseInfo !=null && courseInfo.plan!=null) {
            // Produces text like {"plan_id":12,"solution_id":5,"course_id":9}, embedded inside
            // single quotes in the javascript: URL.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("plan_id", courseInfo.plan.getId());
                jsonObject.put("solution_id", courseInfo.getSolution_id());
                jsonObject.put("course_id", courseInfo.getCourse_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
                // Runs even if a put failed, sending whatever keys were added.
                loadUrl("javascript:initPage('"+jsonObject.toString()+"')");
        }
    }
    @Override
    public void initUrl() {
        // Gives the base class the page to load and the callback address.
        baseUrl = url;
        callBaseUrl = CommonConstants.CALL_BASE_URL;//回调页面处理
    }
}
