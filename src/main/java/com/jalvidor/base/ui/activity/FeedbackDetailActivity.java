/*
 * Shows one feedback entry and its reply, read from the FeedbackInfo parcelable extra. start
 * launches only when it is given an entry, onResolveIntent stores that entry, and populateViews
 * copies its fields into the layout. The state value picks the label and colours of the status
 * badge.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.ui.activity.FeedbackHistoryActivity.FeedbackEn;
import com.jalvidor.luye.R;

public class FeedbackDetailActivity extends TitlebarActivity {
    private FeedbackEn feedback;

    /**
     * A null entry launches nothing, so this path never starts the screen without an entry.
     */
    public static void start(Context context, FeedbackEn feedbackEn) {
        if (feedbackEn != null) {
            Intent i = new Intent(context, FeedbackDetailActivity.class);
            i.putExtra("FeedbackInfo", feedbackEn);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        setTitle(R.string.feedback_detail_title);

        populateViews();
    }

    @Override
    protected void onResolveIntent(Intent i) {
        // The key must match the one start writes; feedback stays null if the extra is absent.
        feedback = i.getParcelableExtra("FeedbackInfo");
    }

    /**
     * Every field is read through feedback with no null check, so feedback must already be set
     * from the intent before this runs.
     */
    public void populateViews() {
        TextView typeContentText = (TextView) findViewById(R.id.feedback_detail_item_content);
        typeContentText.setText(feedback.user_feedback_content);

        TextView stateText = (TextView) findViewById(R.id.feedback_detail_item_status);
        // Only the state text 1 counts as handled; null or any other value shows the unhandled
        // badge in white on blue.
        if ("1".equals(feedback.user_feedback_state)) {
            // 已处理
            stateText.setText(getString(R.string.already_deal));
            stateText.setTextColor(0xff8d8d8d);
            stateText.setBackgroundResource(R.drawable.icon_btn_bg_gray);
        } else {
            // 未处理
            stateText.setText(getString(R.string.not_deal));
            stateText.setTextColor(0xffffffff);
            stateText.setBackgroundResource(R.drawable.icon_btn_bg_blue);
        }

        TextView timeText = (TextView) findViewById(R.id.feedback_detail_item_time);
        timeText.setText(feedback.user_feedback_time);

        View replyInfo = findViewById(R.id.reply_info);
        // The reply block is always shown, even when the entry has no reply yet.
        replyInfo.setVisibility(View.VISIBLE);

        TextView replyManText = (TextView) findViewById(R.id.feedback_detail_reply_personnel);
        // The reply author and a full-width colon are set only when the name is non-empty;
        // otherwise the view keeps its layout text.
        if (!TextUtils.isEmpty(feedback.user_feedback_reply_man)) {
            replyManText.setText(feedback.user_feedback_reply_man + "：");
        }

        TextView replyContentText = (TextView) findViewById(R.id.feedback_detail_reply_content);
        replyContentText.setText(feedback.user_feedback_reply);

        TextView replyTimeText = (TextView) findViewById(R.id.feedback_detail_reply_time);
        replyTimeText.setText(feedback.user_feedback_reply_time);
    }
}
