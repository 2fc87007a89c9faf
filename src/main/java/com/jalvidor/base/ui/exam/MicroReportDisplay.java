/*
 * Shows a course completion report as an overlay in a TitlebarActivity, built on the first show
 * and reused afterwards. It uses two layouts: the visible panel and a separate capture card that
 * is never attached to the window. fillData fills the card, lays it out by hand at a fixed 320 by
 * 500 dp, renders it to a PNG file and shows the decoded bitmap inside the panel. That file is
 * shared state with onClick: the share button passes it to PushWeiboActivity only when it exists
 * and is non-empty. The OK button opens course evaluation unless the report comes from a shared
 * course that is already evaluated, and showPublishMode can swap the share button for a publish
 * checkbox after a show.
 */
package com.jalvidor.base.ui.exam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.activity.CourseEvaluateAddActivity;
import com.jalvidor.base.ui.activity.PushWeiboActivity;
import com.jalvidor.base.ui.activity.TitlebarActivity;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;
import com.jalvidor.base.ui.entity.ReportEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.MultiCard;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class MicroReportDisplay implements View.OnClickListener {
    private TitlebarActivity activity = null;
    private String personName;
    private ReportEn report = null;

    private View rootView = null;
    /**
     * Card rendered into the screenshot; because it has no parent in the window, its size and
     * layout come only from measureAndLayout.
     */
    private View captureView = null;

    private ImageView captureImage = null;
    private TextView rankText = null;
    private TextView awardText = null;
    private TextView authorText = null;
    private TextView courseNameText = null;
    private TextView planNameText = null;
    private TextView tipText = null;
    private ImageView rankImage = null;
    private SimpleDraweeView courseImage = null;
    private View publishCheckbox = null;
    private Button shareButton = null;
    private Button okButton = null;


    /**
     * Replaced on every fillData; null when saving the screenshot threw.
     */
    private File screenshotFile;

    /**
     * Returns quietly on a null activity. Views are built on the first call only. The report and
     * person name must be set before fillData, which reads both.
     */
    public void show(TitlebarActivity activity, ReportEn data) {
        if (activity == null)
            return;
        if (rootView == null) {
            createViews(activity);//初始化
        }
        report = data;
        UserInfo userInfo = UserInfo.getInstance(activity);
        personName=userInfo.getPersonName();
        fillData(activity);
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a prior show, since rootView is null until then.
     */
    public void hide() {
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
    }

    private void createViews(TitlebarActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.micro_report, (ViewGroup) activity.getRootView(),  false);

        // The panel consumes taps on its background; its id matches no case in onClick, so they
        // fall to default.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.imgClose).setOnClickListener(this);

        okButton = (Button) rootView.findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);

        captureImage = (ImageView) rootView.findViewById(R.id.img_capture);
        shareButton = (Button) rootView.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        publishCheckbox = rootView.findViewById(R.id.cb_publish_micro);
        tipText = (TextView) rootView.findViewById(R.id.txt_tip);

        // Inflated with the root's layout params but deliberately not attached, so it never
        // appears on screen.
        captureView = LayoutInflater.from(activity).inflate(R.layout.item_capture_report_micro, (ViewGroup) activity.getRootView(), false);

        authorText = (TextView) captureView.findViewById(R.id.txt_author_name);
        courseNameText = (TextView) captureView.findViewById(R.id.txt_course_name);
        planNameText = (TextView) captureView.findViewById(R.id.txt_plan_name);
        awardText = (TextView) captureView.findViewById(R.id.txt_award);
        rankText = (TextView) captureView.findViewById(R.id.txt_rank);
        courseImage = (SimpleDraweeView) captureView.findViewById(R.id.iv_course_image);
        rankImage = (ImageView) captureView.findViewById(R.id.iv_rank);

        activity.addToRootView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                hide();
                break;
            case R.id.btnOK:
                // Opens evaluation for the report's course, then closes the panel.
                CourseEvaluateAddActivity.start(activity, report.courseInfo);
                hide();
                break;
            case R.id.btnShare:
                // Sharing needs the file from the latest fillData to exist with nonzero length;
                // otherwise a toast explains the failure.
                if (screenshotFile != null && screenshotFile.exists() && screenshotFile.length() != 0L) {
                    Uri uri = Uri.fromFile(screenshotFile);
                    PushWeiboActivity.startWithContent(activity, activity.getString(R.string.txt_micro_report_simple_content), uri);
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.error_share_can_not_share));
                }
                break;
            default:
                break;
        }
    }

    private void fillData(TitlebarActivity activity) {
        // Both controls are reset on every fill because the views are reused, which means
        // showPublishMode has to be called after show to take effect.
        shareButton.setVisibility(View.VISIBLE);
        publishCheckbox.setVisibility(View.GONE);

        // 前5名才显示分享按钮，否则显示提示
        if (report.rank > 5) {
            // For example, rank 6 shows the tip and hides sharing, while rank 5 keeps the share
            // button.
            tipText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }

        // An already evaluated shared course turns the button into a plain label with no listener.
        // The else branch re-registers the listener because an earlier fill on these reused views
        // may have removed it.
        if (report.isFromShareCourse && report.exaluate_state == CourseCompleteEn.EVALUATED) {
            okButton.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
            okButton.setOnClickListener(null);
            okButton.setText(R.string.evaluate_course_done);
            okButton.setTextColor(this.activity.getResources().getColor(R.color.color_a));
        } else {
            okButton.setBackgroundResource(R.drawable.btn_blue_big);
            okButton.setOnClickListener(this);
            okButton.setText(R.string.evaluate_course);
            okButton.setTextColor(this.activity.getResources().getColor(R.color.white));
        }

        awardText.setText(activity.getString(R.string.reward_with_mao_hao));

        // Coin and experience counts get the same color span, each followed by its unit label,
        // with four spaces between the two pairs.
        SpannableString coinStr = new SpannableString(Integer.toString(report.coin));
        coinStr.setSpan(new ForegroundColorSpan(-229112), 0, coinStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardText.append(coinStr);
        awardText.append(activity.getString(R.string.gold_with_space_before));
        awardText.append("    ");
        SpannableString expStr = new SpannableString(Integer.toString(report.exp));
        expStr.setSpan(new ForegroundColorSpan(-229112), 0, expStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardText.append(expStr);
        awardText.append(activity.getString(R.string.experience_with_space_before));
        authorText.setText(rootView.getContext().getString(R.string.txt_rank_model, personName));
        courseNameText.setText(report.courseInfo.getCourse_name());

        planNameText.setText(this.activity.getString(R.string.plan_name) + report.courseInfo.plan.getName());

        // 前5名显示排名图标
        rankImage.setVisibility(View.VISIBLE);
        // The badge is made visible again first because an earlier report may have hidden it;
        // ranks 1 to 5 each pick their own drawable and any other rank hides it.
        rankText.setText(rootView.getContext().getResources().getQuantityString(R.plurals.txt_rank, report.rank, report.rank));
        if (report.rank == 1) {
            rankImage.setBackgroundResource(R.drawable.micro_report_no1);
        } else if (report.rank == 2) {
            rankImage.setBackgroundResource(R.drawable.micro_report_no2);
        } else if (report.rank == 3) {
            rankImage.setBackgroundResource(R.drawable.micro_report_no3);
        } else if (report.rank == 4) {
            rankImage.setBackgroundResource(R.drawable.micro_report_no4);
        } else if(report.rank == 5){
            rankImage.setBackgroundResource(R.drawable.micro_report_no5);
        } else {
            rankImage.setVisibility(View.GONE);
        }

        //加载图片
        courseImage.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(report.courseInfo.getThumbnail_url())));

        // Fixed dp sizes are converted to pixels for the current display; at density 2.0 the card
        // is 640 by 1000 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, this.activity.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, this.activity.getResources().getDisplayMetrics());
        measureAndLayout(captureView, width, height);

        // The capture card must be laid out before it is saved, or the bitmap would have no size.
        // The saved file is decoded back for display, so the panel shows exactly what would be
        // shared.
        screenshotFile = saveScreenshot(captureView);
        Bitmap bitmap = null;
        if (screenshotFile != null) {
            bitmap = BitmapFactory.decodeFile(screenshotFile.toString());
        } else {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.report_display_error));
        }
        // The file was written but could not be decoded.
        if (screenshotFile != null && bitmap == null) {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.report_display_error));
        }
        // A null bitmap clears any image left from an earlier report.
        captureImage.setImageBitmap(bitmap);
    }

    /**
     * 生成报告截图
     */
    private File saveScreenshot(View screenshotView) {
        // Each report overwrites the same file under the storage root's .nomedia folder. Any
        // exception is logged and turned into a null return.
        File screenshotFile = null;
        try {
            screenshotFile = ImageUtil.saveBitmapByView(screenshotView, MultiCard.getInstance(activity).getRootDir() + ".nomedia/micro_share_temp.png");
        } catch (Exception e) {
            FLog.e("MicroReportDisplay", "screenshot error = " + e.getMessage());
        }
        return screenshotFile;
    }

    /**
     * Lays the detached view out, measures it with EXACTLY specs so the measured size equals the
     * requested width and height, then lays it out again at that measured size so its children get
     * positions.
     */
    private void measureAndLayout(View view, int width, int height) {
        view.layout(0, 0, width, height);
        // 测量内容的宽度与高度
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // 再次为view布局,传入自身的宽度与高度
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 微报告窗口是否显示
     */
    public boolean isShowing() {
        // Returns false before the first show because no views exist yet.
        return (rootView != null && rootView.getVisibility() == View.VISIBLE);
    }

    /**
     * Acts only when isShow is true and the views exist; passing false leaves the controls alone
     * until the next fillData resets them.
     */
    public void showPublishMode(boolean isShow) {
        if (isShow) {
            if (shareButton != null && publishCheckbox != null) {
                shareButton.setVisibility(View.GONE);
                publishCheckbox.setVisibility(View.VISIBLE);
            }
        }
    }
}
