/*
 * Collects replenishment text for the question id passed in the intent and, through the title-bar
 * send listener, hands it to StudyApiManager.appendQuestion. The committing flag blocks repeat
 * sends until onQuestionAppended answers for the same question id. Success finishes with
 * RESULT_OK, while failure keeps the text and shows a toast.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.base.common.util.LimitLengthTextWatcher;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.lg.entity.LGQuestionAddEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Lets the author add a replenishment to a question; a sent replenishment closes the screen.
 */
public class AdditionalIssueActivity extends TitlebarActivity {

    private long questionId;
    private boolean committing = false;
    private EditText contentEdit;

    public static void start(Activity activity, long questionId) {
        Intent intent = new Intent(activity, AdditionalIssueActivity.class);
        intent.putExtra("question_id", questionId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and replies are then matched against id 0.
        questionId = getIntent().getLongExtra("question_id", 0);
        setContentView(R.layout.additional_issue_activity);
        setTitle(R.string.question_replenish);
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.send);
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                submit();
                return true;
            }
        });
        contentEdit = (EditText) findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        // Limits the text to 1024 through LimitLengthTextWatcher.
        contentEdit.addTextChangedListener(new LimitLengthTextWatcher(this, contentEdit, 1024));
        appRuntime.registerObserver(dataCallback);
    }

    @Override
    protected void onDestroy() {
        appRuntime.unregisterObserver(dataCallback);
        super.onDestroy();
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // A send while one is pending only shows a wait toast. The text is trimmed, so input made
        // only of whitespace counts as empty.
        if (committing) {
            ToastUtil.showToast(this, getString(R.string.committing_wait));
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.input_content));
        } else {
            committing = true;
            showProgress(getString(R.string.committing_wait));
            ((StudyApiManager) appRuntime.getManager(3)).appendQuestion(questionId, content);
        }
    }

    private StudyApiResponseObserver dataCallback = new StudyApiResponseObserver() {
        @Override
        public void onQuestionAppended(boolean success, long id, LGQuestionAddEn result, BlogCommentResultEn scores) {
            // Replies for other questions, or replies arriving while no send is pending, are
            // ignored.
            if (id != questionId || !committing) {
                return;
            }
            committing = false;
            dismissProgress();
            if (success) {
                setResult(RESULT_OK);
                finish();
            } else {
                // committing is already cleared, so the user can send the kept text again.
                ToastUtil.showToast(AdditionalIssueActivity.this, R.string.send_fail);
            }
        }
    };
}
