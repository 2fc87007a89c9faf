/*
 * Shows an exam result panel as an overlay inside a TitlebarActivity's root view; the panel is
 * built on the first show2 call and reused afterwards. show2 stores the result, then fillData
 * writes the best score, remaining attempts, message, elapsed time and current score into the
 * cached views before the panel is made visible. onClick routes the close, back and commit
 * controls. Commit opens a two-button confirmation whose confirm path hides the panel and, when
 * the host is an ExamDetailActivity, asks it to fetch the exam details again. hide only changes
 * visibility, so the views stay attached and are refilled on the next show.
 */
package com.jalvidor.base.ui.exam;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.entity.ExamResult;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.PercentFormatter;
import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.TitlebarActivity;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExamScoreDialog implements View.OnClickListener {
    /**
     * Host captured once by createViews; the user lookup in fillData, the confirmation dialog and
     * the refresh callback all use it.
     */
    TitlebarActivity activity;
    private ExamResult examResult;
    private RelativeLayout scoreView;
    private SimpleDraweeView headImage;
    private TextView scoreText;
    private TextView timeSpendText;
    private TextView descriptionText;
    private TextView bestScoreText;
    private TextView examChanceText;
    private Button commitButton;
    private String headerUrl;

    /**
     * Returns quietly on a null activity. Views and the stored host come from the first call only.
     * The result must be stored before fillData runs, because fillData reads every field from it.
     */
    public void show2(TitlebarActivity activity, ExamResult result){
        if(activity == null) return;
        if(scoreView == null) {
            createViews(activity);
        }
        this.examResult=result;
        UserInfo userInfo = UserInfo.getInstance(activity);
        headerUrl=userInfo.getHeaderUrl();
        fillData(activity);
        if(scoreView.getVisibility()!=View.VISIBLE){
            scoreView.setVisibility(View.VISIBLE);
        }
    }

    private void fillData(TitlebarActivity activity){
        UserInfo userInfo = UserInfo.getInstance(this.activity);
        if (userInfo != null) {
            // The avatar is loaded through the thumbnail form of the user's header URL, not the
            // raw URL.
            headImage.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(userInfo.getHeaderUrl())));
        }
        bestScoreText.setText(R.string.best_score);
        String scoreStr= PercentFormatter.formatPercent(examResult.best, examResult.pass_type);
        SpannableString strBestScore=new SpannableString(scoreStr);
        // The orange span covers only the formatted best score, which is appended after the label
        // set just above, so the label keeps the default color.
        strBestScore.setSpan(new ForegroundColorSpan(scoreView.getResources().getColor(R.color.orange_reward)), 0, strBestScore.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        bestScoreText.append(strBestScore);
        // Only pass_type 0 gets the score unit appended; any other type shows the formatted value
        // alone.
        if (examResult.pass_type == 0) {
            bestScoreText.append(activity.getString(R.string.score_unit));
        }

        //剩余考试次数
        int rest_chance = examResult.rest_chance;
        // -1 means unlimited. Passing Integer.MAX_VALUE as the quantity selects the many-items
        // plural form, and the unlimited text fills the format argument instead of a number.
        if(rest_chance==-1){//无限制
            examChanceText.setText(scoreView.getResources().getQuantityString(R.plurals.txt_exam_time, Integer.MAX_VALUE, scoreView.getResources().getString(R.string.text_unlimited)));
        }else {
            examChanceText.setText(scoreView.getResources().getQuantityString(R.plurals.txt_exam_time, rest_chance, rest_chance));
        }


        descriptionText.setText(examResult.msg);

        // Elapsed time arrives in seconds and splitDuration takes milliseconds. From its use here,
        // index 3 holds hours, 2 minutes and 1 seconds; e.g. 3725 s becomes 3725000 ms, split into
        // 1 h, 2 min, 5 s.
        long timeSpend = examResult.time_spend * 1000;// 秒转毫秒
        long[] timeArray = TimeUtil.splitDuration(timeSpend);

        timeSpendText.setText(R.string.consume_time);
        timeSpendText.append("：");
        // Hours and minutes are shown only when nonzero and are padded to two digits, so 3725 s
        // renders as "01" hour, "02" minutes, "05" seconds.
        if (timeArray[3] > 0) {
            String strTemp;
            if (timeArray[3] < 10) {
                strTemp = "0" + timeArray[3];
            } else {
                strTemp = Long.toString(timeArray[3]);
            }
            timeSpendText.append(strTemp);
            // The plural quantity is parsed back from the padded text, so "01" yields 1 and the
            // singular form is chosen.
            timeSpendText.append(scoreView.getResources().getQuantityString(R.plurals.hour, Integer.valueOf(strTemp).intValue()));

        }
        if (timeArray[2] > 0) {
            String strTemp;
            if (timeArray[2] < 10) {
                strTemp = "0" + timeArray[2];
            } else {
                strTemp = Long.toString(timeArray[2]);
            }
            timeSpendText.append(strTemp);
            timeSpendText.append(scoreView.getResources().getQuantityString(R.plurals.minute, Integer.valueOf(strTemp).intValue()));
        }
        String strTemp;
        // Seconds always appear, even when zero; 120 s renders as "02" minutes followed by "00"
        // seconds.
        if (timeArray[1] == 0) {
            strTemp = "00";
        } else if (timeArray[1] < 10) {
            strTemp = "0" + timeArray[1];
        } else {
            strTemp = Long.toString(timeArray[1]);
        }
        timeSpendText.append(strTemp);
        timeSpendText.append(scoreView.getResources().getQuantityString(R.plurals.second, Integer.valueOf(strTemp).intValue()));
        String txtScore = PercentFormatter.formatPercent(examResult.result, examResult.pass_type);
        scoreText.setText(txtScore);
        if (examResult.pass_type == 0) {
            String scoreUnit = activity.getString(R.string.score_unit);
            SpannableString re = new SpannableString(scoreUnit);
            // The unit is drawn at 60% of the score's text size so the number dominates.
            re.setSpan(new RelativeSizeSpan(0.6f), 0, scoreUnit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreText.append(re);
        }

        commitButton.setText(scoreView.getResources().getString(R.string.commit_best_score));

    }

    /**
     * Inflates against the activity root for layout params without attaching, then attaches
     * through addToRootView once all lookups and listeners are wired. The panel itself is given
     * this listener, so taps on its background reach onClick and stop there.
     */
    private void createViews(TitlebarActivity activity) {
        this.activity = activity;
        scoreView=(RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.exam_score, (ViewGroup) activity.getRootView(),  false);
        scoreView.setOnClickListener(this);
        scoreView.findViewById(R.id.imgClose).setOnClickListener(this);

        bestScoreText=(TextView)scoreView.findViewById(R.id.txtBestScore);
        descriptionText=(TextView)scoreView.findViewById(R.id.txtDescription);
        timeSpendText=(TextView)scoreView.findViewById(R.id.txtTimeSpend);
        scoreText=(TextView)scoreView.findViewById(R.id.txtScore);
        examChanceText=(TextView) scoreView.findViewById(R.id.txtExamChance);
        commitButton=(Button)scoreView.findViewById(R.id.btnCommit);
        scoreView.findViewById(R.id.btnBack).setOnClickListener(this);
        commitButton.setOnClickListener(this);
        headImage=(SimpleDraweeView)scoreView.findViewById(R.id.imgHead);
        activity.addToRootView(scoreView);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the panel background carry an id matching no case and do nothing.
        switch(v.getId()){
            case R.id.imgClose:
                hide();
                break;
            case R.id.btnCommit:
                // The first button confirms the commit; the second returns to the exam and only
                // closes the dialog and panel.
                MessageDialog myDlg = MessageDialog.createTwoButtons(this.activity,v.getContext().getString(R.string.dlg_title),
                        v.getContext().getString(R.string.confirm_not_exam_commit_best_grade),
                        v.getContext().getString(R.string.confirm_commit),
                        new OnDialogButtonListener() {
                            @Override
                            public void onButtonClick(MessageDialog dlg, View v) {//确认交卷
                                dlg.dismiss();
                                hide();
                                // The refresh runs only when the host is an ExamDetailActivity;
                                // other hosts just lose the panel.
                                if(activity instanceof ExamDetailActivity){
                                    ((ExamDetailActivity) activity).fetchExamDetail();
                                }
                            }
                        }, v.getContext().getString(R.string.back_exam),                                //继续考试
                        new OnDialogButtonListener() {
                            @Override
                            public void onButtonClick(MessageDialog dlg, View v) {
                                dlg.dismiss();
                                hide();
                            }
                        });

                myDlg.show();
                break;
            case R.id.btnBack:
                hide();
                break;
        }
    }

    /**
     * Requires a prior show2, since scoreView is null until then.
     */
    public void hide() {
        if (scoreView.getVisibility() == View.VISIBLE) {
            scoreView.setVisibility(View.GONE);
        }
    }
}
