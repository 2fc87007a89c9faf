/*
 * Hosts a bundled HTML exam page in a web view, either to take a quiz or to review a past attempt.
 * launch packs the ids and a history flag into the intent, and initUrl reads them back and picks
 * the asset page. Once loading finishes, the ids are passed as JSON to the page's initPage script.
 * The page calls back through the JavaScript methods to lock or unlock the back key, to quit, or
 * to return a result to the caller.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.luye.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamWebActivity extends BaseWebViewActivity {
    public static void launch(TitlebarActivity activity, String planId, String solutionId, String quizId, String recordId, boolean isHistory) {
        Intent intent = new Intent(activity, ExamWebActivity.class);
        intent.putExtra("plan_id", planId);
        intent.putExtra("quiz_id", quizId);
        intent.putExtra("solution_id", solutionId);
        intent.putExtra("record_id", recordId);
        intent.putExtra("is_history", isHistory);
        // Only a live exam is started for a result, under ExamDetailActivity.REQUEST_EXAM; a
        // review returns nothing to its caller.
        if (isHistory) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, ExamDetailActivity.REQUEST_EXAM);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlebarDrawable(1, R.drawable.top_bar_left_btn, 0);
        // isHistory is only assigned in initUrl, so initUrl must have run before this line for the
        // review title to show.
        setTitle(isHistory ? getString(R.string.exam_review) : getString(R.string.exam));
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {
        JSONObject data = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key, so missing extras are left out of
            // the JSON rather than sent as null.
            data.put("plan_id", planId);
            // The page receives the quiz id under the name exam_id.
            data.put("exam_id", examId);
            data.put("solution_id", solutionId);
            if (isHistory) {
                data.put("record_id", recordId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is placed inside single quotes as the argument to initPage.
        loadUrl("javascript:initPage('" + data.toString() + "')");
    }

    private String planId;
    private String solutionId;
    private String examId;
    private String recordId;
    private boolean isHistory;

    @Override
    public void initUrl() {
        isHistory = getIntent().getBooleanExtra("is_history", false);
        planId = getIntent().getStringExtra("plan_id");
        examId = getIntent().getStringExtra("quiz_id");
        solutionId = getIntent().getStringExtra("solution_id");
        recordId = getIntent().getStringExtra("record_id");

        baseUrl = !isHistory ? "file:///android_asset/html/module/plan/exam/index.html" : "file:///android_asset/html/module/plan/review/index.html";
        callBaseUrl = CommonConstants.CALL_BASE_URL;

    }

    @Override
    @JavascriptInterface
    public void quit() {
        finish();
    }

    @JavascriptInterface
    public void result(String data) {
        Intent intent = new Intent();
        // The string error means the page gave up, so the caller gets RESULT_CANCELED with no
        // data; any other string goes back as the data extra with RESULT_OK.
        if ("error".equals(data)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            intent.putExtra("data", data);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The page sets and clears this through lock and unlock; while it is set, back asks the page
     * to submit instead of closing.
     */
    private boolean locked;

    @JavascriptInterface
    public void lock() {
        locked = true;
    }

    @JavascriptInterface
    public void unlock() {
        locked = false;
    }

    @Override
    public void onBackPressed() {
        // A review page is finished here whatever the lock state.
        if (isHistory) {
            finish();
        }

        // When unlocked, back simply closes; when locked, the page's submit function runs and the
        // page decides what follows.
        if (!locked) {
            finish();
        } else {
            loadUrl("javascript:submit()");
        }
    }
}
