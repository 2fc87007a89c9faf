/*
 * Lets the user pick a feedback type, type a message, check the text and send it through the home
 * manager while a progress view shows. onCheckedChanged keeps the three radio buttons mutually
 * exclusive, and the checked button's tag is the type sent. The reply goes to
 * FeedbackSubmitObserver, which clears the form and calls showResultDialog. A handler message
 * dismisses that dialog 1500 ms later, and onDestroy cancels the message. The title bar's second
 * slot opens the feedback history.
 */
package com.jalvidor.base.ui.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends TitlebarActivity implements CompoundButton.OnCheckedChangeListener {

    List<RadioButton> radioButtons;
    private EditText detailsInput;
    /**
     * Created anew in each showResultDialog call, so it stays null until a result dialog has been
     * shown.
     */
    DialogDismissHandler dismissHandler;
    private Dialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.text_suggestion_box);

        appRuntime.registerObserver(feedbackCallback);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Removing message 1999 stops a pending timed dismiss from running after the activity is
        // gone; any dialog still open is then closed.
        appRuntime.unregisterObserver(feedbackCallback);
        if (dismissHandler != null) {
            dismissHandler.removeMessages(1999);
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    private ApiResponseObserver feedbackCallback = new FeedbackSubmitObserver(this);

    /**
     * Called from the submit button's listener. Blank text gives a prompt and text over 1000
     * characters gives a count of the excess; only text that passes both checks is sent.
     */
    final void submit() {
        String type = getSelectedType();
        String details = detailsInput.getText().toString();

        // Positive only past the limit: 1000 characters gives 0 and is allowed, 1003 gives 3.
        int detailsLenOverflow = details.length() - 1000;

        // Text made only of whitespace counts as empty and is rejected before the length check.
        if ("".equalsIgnoreCase(details.trim())) {
            Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_alert), Toast.LENGTH_LONG).show();
        } else if (detailsLenOverflow > 0) {
            // The excess serves both as the plural selector and as the number shown, so for 1003
            // characters the message is formatted with 3.
            String tips = getResources().getQuantityString(R.plurals.feedback_alert_length, detailsLenOverflow, detailsLenOverflow);
            ToastUtil.showToast(FeedbackActivity.this, tips);
        } else {
            // The progress view stays up until FeedbackSubmitObserver dismisses it when the reply
            // arrives. The type sent is null if no radio button is checked.
            showProgress(getString(R.string.uploading));
            ((HomeManager) appRuntime.getManager(1)).submitFeedback(type, details);
        }
    }

    final void showResultDialog(boolean success) {
        // Will dismiss by timer
        View dialogView = View.inflate(FeedbackActivity.this, R.layout.user_feedback_dialog, null);
        ImageView imgView = (ImageView) dialogView.findViewById(R.id.feedback_dialog_img);
        TextView msgView = (TextView) dialogView.findViewById(R.id.feedback_dialog_msg);

        if (success) {
            imgView.setImageResource(R.drawable.feedback_success_img);
            msgView.setText(getString(R.string.feedback_submit_success));
        } else {
            imgView.setImageResource(R.drawable.feedback_fail_img);
            msgView.setText(getString(R.string.feedback_submit_failure));
        }

        // Each call makes a new dialog and handler; only the latest are kept in resultDialog and
        // dismissHandler for onDestroy to cancel.
        Dialog dlg = new Dialog(FeedbackActivity.this, R.style.geolo_CustomDialog);
        dlg.setContentView(dialogView);
        dlg.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dlg.show();
        resultDialog = dlg;

        dismissHandler = new DialogDismissHandler(dlg);
        // Message 1999 is the one onDestroy removes; it fires 1500 ms after the dialog shows.
        dismissHandler.sendEmptyMessageDelayed(1999, 1500L);
    }

    /**
     * Returns the tag of the first checked radio button in list order, or null when none is
     * checked or the buttons are not set up yet.
     */
    final String getSelectedType() {
        if (radioButtons != null) {
            for (RadioButton rb : radioButtons) {
                if (rb.isChecked()) {
                    return (String) rb.getTag();
                }
            }
        }
        return null;
    }

    private void initViews() {
        setTitlebarShowTextOrDrawable(2, 1);

        setTitlebarText(2, getString(R.string.history));
        // A long press on this title bar slot opens the history screen.
        setTitlebarClickListener(2, new HistoryLongClickListener(this));

        detailsInput = (EditText) findViewById(R.id.details_edittext);
        // Both the Enter key and the IME send or done action close the soft keyboard instead of
        // submitting.
        detailsInput.setOnKeyListener(new KeyboardDismissListener(this));
        detailsInput.setOnEditorActionListener(new ImeActionListener(this));

        RadioButton radioCourse = (RadioButton) findViewById(R.id.course_rb);
        RadioButton radioCompany = (RadioButton) findViewById(R.id.company_rb);
        RadioButton radioOther = (RadioButton) findViewById(R.id.other_rb);
        radioCourse.setOnCheckedChangeListener(this);
        radioCompany.setOnCheckedChangeListener(this);
        radioOther.setOnCheckedChangeListener(this);
        // Order matters: index 0 is the course button, which FeedbackSubmitObserver checks to
        // reset the form.
        radioButtons = new ArrayList<>();
        radioButtons.add(radioCourse);
        radioButtons.add(radioCompany);
        radioButtons.add(radioOther);

        Button submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new FeedbackSubmitClickListener(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.color_g));
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.feedback_radio_button_unchecked));
        }

        if (radioButtons != null) {
            for (RadioButton rb : radioButtons) {
                if (rb.getId() != buttonView.getId() && isChecked) {
                    // 除了当前按钮外，其余按钮选中状态都要反选掉。
                    rb.setTextColor(getResources().getColor(R.color.feedback_radio_button_unchecked));
                    rb.setChecked(false);
                }
            }
        }
    }
}
