/*
 * Shows an exam ranking report as an overlay on a BaseActivity's root view, whose image is a
 * bitmap rendered from a separate capture layout that is never attached. showReport inflates fresh
 * views each call, removing the previous overlay, binds the user's own rank and the top-five list,
 * then measures and snapshots the capture view. When head images finish loading,
 * FinalImageListener posts message 1, and handleMessage calls showReport again so the snapshot
 * includes them. Closing or sharing clears updateEnabled and drops pending messages; sharing saves
 * the capture view to a file and passes its URI to PushWeiboActivity.
 */
package com.jalvidor.base.ui.exam;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.thirdpart.LinearLayoutForListView;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.PushWeiboActivity;
import com.jalvidor.base.ui.entity.ExamRankEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.MultiCard;
import com.jalvidor.luye.R;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class ExamReportDisplay implements Handler.Callback, View.OnClickListener {

    /**
     * The overlay added to the activity's root view; it is replaced on every showReport.
     */
    private View reportView;
    private Button shareButton;
    private TextView tipText;
    private BaseActivity activity;

    private ImageView captureImage;

    private ExamRankEn rankInfo;

    /**
     * Laid out off screen and only drawn into a bitmap and the share file; its child views are the
     * targets of bindData.
     */
    private View captureView;
    private TextView myNameText;
    private SimpleDraweeView headImage;
    private TextView myRankText;
    private TextView myScoreText;
    private TextView myTimeText;
    private TextView passTypeText;
    private LinearLayoutForListView rankListView;
    private TextView publishTimeText;
    private String personName;
    private TextView examNameText;

    private File shareFile;

    private TextView noChallengeText;

    /**
     * Delivers messages to handleMessage on the looper of the thread that constructs this object.
     */
    Handler handler = new Handler(this);
    /**
     * Read by FinalImageListener before it schedules a rebuild; this class only ever sets it to
     * false.
     */
    boolean updateEnabled = true;

    /**
     * A null activity makes the call do nothing. Views are inflated before binding because
     * bindData writes into the newly inflated views.
     */
    public void showReport(BaseActivity activity, ExamRankEn rankInfo) {
        if (activity != null) {
            this.activity = activity;
            inflateViews(activity);
            this.rankInfo = rankInfo;
            personName = UserInfo.getInstance(activity).getPersonName();
            bindData(activity);
            if (reportView.getVisibility() != View.VISIBLE) {
                reportView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindData(BaseActivity activity) {

        // A rank of 5 or better already appears in the top-five list, so the user's own row and
        // its divider are hidden.
        if (rankInfo.my_rank <= 5) {

            captureView.findViewById(R.id.layout_my_rank).setVisibility(View.GONE);
            captureView.findViewById(R.id.iv_divider).setVisibility(View.GONE);
        } else {
            myNameText.setText(personName);
            myTimeText.setText(rankInfo.time_spend);
            myRankText.setText("");
            myScoreText.setTextColor(0xFFFE3E0A);
            tipText.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            myRankText.setBackgroundResource(0);
            // Outside the top five, the user's row always shows the numeric rank with no medal
            // background.
            myRankText.setText(String.valueOf(rankInfo.my_rank));
            myScoreText.setTextColor(0xFF3B3B3B);
            if (rankInfo.pass_type == 0) {
                passTypeText.setText(activity.getString(R.string.score_unit));
            } else {
                passTypeText.setText("%");
            }
            myScoreText.setText(
                    rankInfo.getBestScore()
            );
            UserInfo userInfo = UserInfo.getInstance(this.activity);
            if (userInfo != null) {
                String url = userInfo.getHeaderUrl();
                if (url != null && url.length() > 0) {
                    // Uses the thumbnail form of the user's header URL; a null or empty URL leaves
                    // the head image unset.
                    headImage.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(url)));
                }
            }
        }
        int size = 0;
        if (rankInfo.rank_data != null) {
            size = rankInfo.rank_data.size();
        }
        // One entry gives the no-competitor text, 2 to 4 entries give the empty-positions text,
        // and 0 or 5 and more hide it.
        if (size == 1) {
            noChallengeText.setText(activity.getString(R.string.no_competitor_so_sad));
            noChallengeText.setVisibility(View.VISIBLE);
        } else if (size < 5 && size > 1) {
            noChallengeText.setText(activity.getString(R.string.empty_position_quickly_exam));
            noChallengeText.setVisibility(View.VISIBLE);
        } else {
            noChallengeText.setVisibility(View.GONE);
        }

        // Passing imageListener lets head images that load late trigger a rebuild of the snapshot.
        ExamRankAdapter adapter = new ExamRankAdapter(rankInfo, imageListener);
        rankListView.setAdapter(adapter);

        publishTimeText.setText(this.activity.getString(R.string.txt_publish_rank_time, rankInfo.current_time));
        if (rankInfo.examSourceName != null) {
            examNameText.setText(this.activity.getString(R.string.txt_exam_name2, rankInfo.examSourceName));
        } else {
            examNameText.setText(this.activity.getString(R.string.txt_exam_name, rankInfo.planName, rankInfo.examName));
        }

        // 320 by 500 dp converted to pixels by display density; e.g. at density 2.0 the capture is
        // 640 by 1000 px.
        int viewWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 320f, this.activity.getResources().getDisplayMetrics());
        int viewHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 500f, this.activity.getResources().getDisplayMetrics());

        // captureView has no window, so it must be measured and laid out by hand before its
        // drawing cache holds anything.
        measureView(captureView, viewWidth, viewHeight);
        captureView.setDrawingCacheEnabled(true);
        captureView.buildDrawingCache(true);
        Bitmap bitmap = captureView.getDrawingCache();
        // The overlay shows the cached bitmap, not the capture view itself.
        captureImage.setImageBitmap(bitmap);
    }

    /*
    * 隐藏
    * */
    public void dismiss() {
        // Does nothing before the first showReport.
        if (reportView != null) {
            ((BaseActivity) reportView.getContext()).removeFromRootView(reportView);
        }
    }

    /**
     * 初始化控件
     */
    private void inflateViews(BaseActivity activity) {
        // Removing the previous overlay keeps repeated calls, including handler rebuilds, from
        // stacking overlays on the root view.
        if (reportView != null) {
            activity.removeFromRootView(reportView);
        }
        // The root view is passed as parent only for layout params; attachToRoot is false and the
        // view is added at the end of this method.
        reportView = LayoutInflater.from(activity).inflate(R.layout.exam_report, (ViewGroup) activity.getRootView(), false);
        reportView.setOnClickListener(this);
        reportView.findViewById(R.id.imgClose).setOnClickListener(this);
        reportView.findViewById(R.id.btnOK).setOnClickListener(this);
        this.shareButton = (Button) reportView.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);
        this.tipText = (TextView) reportView.findViewById(R.id.txt_tip);
        this.captureImage = (ImageView) reportView.findViewById(R.id.img_capture);
        this.captureView = LayoutInflater.from(activity).inflate(R.layout.item_capture_report_exam, (ViewGroup) activity.getRootView(), false);
        myNameText = (TextView) captureView.findViewById(R.id.txt_my_name);
        headImage = (SimpleDraweeView) captureView.findViewById(R.id.imgHead);
        myRankText = (TextView) captureView.findViewById(R.id.txt_my_rank);
        myScoreText = (TextView) captureView.findViewById(R.id.txt_my_score);
        rankListView = (LinearLayoutForListView) captureView.findViewById(R.id.listview);
        publishTimeText = (TextView) captureView.findViewById(R.id.txt_publish_time);
        examNameText = (TextView) captureView.findViewById(R.id.txt_exam_name);
        noChallengeText = (TextView) captureView.findViewById(R.id.txt_no_challenge);
        myTimeText = (TextView) captureView.findViewById(R.id.txt_my_time);
        passTypeText = (TextView) captureView.findViewById(R.id.txt_my_pass_type);

        activity.addToRootView(reportView);
    }

    private void measureView(View v, int width, int height) {
        // Lays out, measures at exactly the given size, then lays out again at the measured size
        // so every child gets its bounds.
        v.layout(0, 0, width, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /*
     * 按钮点击事件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close and OK take the same path: stop updates, cancel any pending rebuild, remove
            // the overlay.
            case R.id.imgClose:
                updateEnabled = false;
                handler.removeMessages(1);
                dismiss();
                break;
            case R.id.btnOK:
                updateEnabled = false;
                handler.removeMessages(1);
                dismiss();
                break;
            case R.id.btnShare:
                // Pending rebuilds are cancelled first so no delayed showReport replaces the views
                // after the share starts.
                updateEnabled = false;
                handler.removeMessages(1);
                shareFile = saveScreenshot(captureView);
                // A null, missing or empty file counts as a failed capture and shows an error
                // toast instead of sharing.
                if (shareFile == null || !shareFile.exists() || shareFile.length() == 0) {
                    ToastUtil.showToast(activity, v.getContext().getString(R.string.error_share_can_not_share));
                } else {
                    Uri uri = Uri.fromFile(shareFile);
                    PushWeiboActivity.startWithContent(activity, activity.getString(R.string.txt_exam_report_simple_content), uri);
                }
                break;
        }
    }

    private File saveScreenshot(View thisView) {
        File file = null;
        try {
            // Always writes the same file under the card root's ".nomedia/" folder, so each share
            // overwrites the last; any exception is logged and null is returned.
            file = ImageUtil.saveBitmapByView(thisView, MultiCard.getInstance(activity).getRootDir() + ".nomedia/" + "exam_share_temp.png");
        } catch (Exception e) {
            FLog.e("MicroReportDisplay", "screenshot error = " + e.getMessage());
        }
        return file;
    }

    public void goToCommunity(boolean success) {
        // Does nothing when success is false.
        if (success) {
            dismiss();
            HomeActivity.launch(activity, "tab_community");
        }
    }

    /**
     * One listener per display instance; it keeps a reference to this object to reach the handler
     * and updateEnabled.
     */
    private ControllerListener imageListener = new FinalImageListener(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 does any work, yet every message is reported as handled.
        switch (msg.what) {
            // a head image finished loading: rebuild the report capture
            case 1:
                showReport(activity, rankInfo);
                break;
        }
        return true;
    }


}
