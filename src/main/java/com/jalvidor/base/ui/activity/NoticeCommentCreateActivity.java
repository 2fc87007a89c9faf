/*
 * Lets the user write a comment on a notice article and submit it through the home manager,
 * returning RESULT_OK to the caller once the comment for this article is added. The article id
 * arrives as an intent extra and is saved and restored across recreation. It is used both in the
 * request and to filter the shared onCommentAdded callback. Submission starts from a title bar
 * item; the observer is registered in onCreate and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

public class NoticeCommentCreateActivity extends TitlebarActivity {
    private EditText commentInput;
    /**
     * Compared against the id in onCommentAdded, so only results for this article close the
     * screen.
     */
    String articleId;

    /**
     * The caller's onActivityResult receives requestCode with RESULT_OK only after a successful
     * add; on failure the screen stays open.
     */
    public static void launch(Activity context, String articleId , int requestCode) {
        Intent intent = new Intent(context, NoticeCommentCreateActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_create);
        setTitle(R.string.notice_comment);
        appRuntime.registerObserver(resultListener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(resultListener);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        articleId = intent.getStringExtra("article_id");
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        // Restores the id saved by onSaveData, so a submission after recreation still targets the
        // same article.
        articleId = savedInstanceState.getString("article_id", "");
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putString("article_id",articleId);
    }

    private void initViews() {
        commentInput = (EditText) findViewById(R.id.et_comment_add);

        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.report);

        setTitlebarClickListener(2, new ViewLongClickListener(){
            @Override
            public boolean onViewLongClick(View v) {
                submitComment();
                // Returning true marks the event as handled.
                return true;
            }
        });
    }

    final void submitComment() {
        // The text is trimmed first, so input made only of whitespace counts as empty.
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this,getString(R.string.please_input_comment_content));
        } else if (content.length()>1000){
            ToastUtil.showToast(this,getString(R.string.input_comment_content_less_retry));
        } else {
            // The outcome arrives asynchronously in resultListener.onCommentAdded.
            HomeManager homeManager = (HomeManager) appRuntime.getManager(1);
            homeManager.addComment(articleId, content);
        }
    }

    private ApiResponseObserver resultListener = new ApiResponseObserver() {
        @Override
        public void onCommentAdded(boolean result, String id) {
            if (result) {
                // Results for other articles can reach this observer too; only the matching id
                // shows the toast, sets the result and closes the screen.
                if (id.equals(articleId)) {
                    ToastUtil.showToast(NoticeCommentCreateActivity.this, getString(R.string.input_comment_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };
}
