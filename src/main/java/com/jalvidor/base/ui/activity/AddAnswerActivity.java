/*
 * Lets the user write an answer to the question passed in the intent, with images chosen through
 * PhotoClassifyActivity. The title-bar send listener trims and checks the text, sets committing,
 * and hands the images and text to an UploadAnswerImagesTask. The outcome comes back through the
 * registered observer's onAnswerAdded, which dismisses the progress and either finishes or shows a
 * failure toast. The committing flag blocks a second send, and it makes the observer ignore answer
 * results when no send is pending.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.base.common.util.LimitLengthTextWatcher;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.common.entity.MessageData;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * Writes an answer to a question, with up to 9 images picked from the albums. The images are
 * uploaded first (UploadAnswerImagesTask), then the answer is posted; a posted answer closes the
 * screen with RESULT_OK.
 */
public class AddAnswerActivity extends TitlebarActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static final int REQUEST_IMAGES = 1;

    LGProblemEn subject;
    boolean committing = false;

    private EditText contentEdit;
    private DynImageLayout imageLayout;

    public static void start(Context context, LGProblemEn problem) {
        Intent intent = new Intent(context, AddAnswerActivity.class);
        // Read back in onCreate with getParcelableExtra under the same "subject" key.
        intent.putExtra("subject", problem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subject = getIntent().getParcelableExtra("subject");
        setContentView(R.layout.issue_add_answer_activity);
        setTitle(R.string.write_answer);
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
        // Limits the answer text to 1024 through LimitLengthTextWatcher.
        contentEdit.addTextChangedListener(new LimitLengthTextWatcher(this, contentEdit, 1024));
        imageLayout = (DynImageLayout) findViewById(R.id.module_lg_discuss_participate_layout_dynImageLayout);
        imageLayout.setOnAddImageListener(new DynImageLayout.OnAddImageListener() {
            @Override
            public void onAddImage() {
                pickImages();
            }
        });
        // Paired with the unregister call in onDestroy.
        appRuntime.registerObserver(dataCallback);
    }

    @Override
    protected void onDestroy() {
        appRuntime.unregisterObserver(dataCallback);
        super.onDestroy();
    }

    private void pickImages() {
        ArrayList<String> chosen = new ArrayList<String>();
        // Sends the paths of the images already chosen to the picker as exist_image_urls.
        for (android.net.Uri uri : imageLayout.getSelectedImages()) {
            chosen.add(uri.getPath());
        }
        Intent intent = new Intent(this, PhotoClassifyActivity.class);
        intent.putStringArrayListExtra("exist_image_urls", chosen);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the current images unchanged.
        if (requestCode == REQUEST_IMAGES && resultCode == RESULT_OK && data != null) {
            ArrayList<String> urls = data.getStringArrayListExtra("image_urls");
            if (urls != null) {
                imageLayout.addImagePaths(urls);
            }
        }
    }

    private void submit() {
        // The text is trimmed, so input made only of whitespace counts as empty.
        String content = contentEdit.getText().toString().trim();
        // A send while one is already pending only shows a wait toast. This check comes before the
        // content check, so it applies even if the text was cleared.
        if (committing) {
            ToastUtil.showToast(this, getString(R.string.committing_wait));
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.input_content));
        } else {
            committing = true;
            showProgress(getString(R.string.committing_wait));
            new UploadAnswerImagesTask(this, imageLayout.getSelectedImages(), content).execute();
        }
    }

    private StudyApiResponseObserver dataCallback = new StudyApiResponseObserver() {
        @Override
        public void onAnswerAdded(boolean success, LGAnswerEn result, MessageData scores) {
            // Results that arrive when no send is pending are ignored.
            if (!committing) {
                return;
            }
            committing = false;
            dismissProgress();
            if (success) {
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the text and images stay, and committing has been cleared, so the
                // user can send again.
                ToastUtil.showToast(AddAnswerActivity.this, R.string.answer_fail);
            }
        }
    };
}
