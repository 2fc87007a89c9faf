/*
 * Binds one row of the download list to the CourseDownloadTask at its position in the activity's
 * downloadTasks, and turns taps into download actions. The adapter sets position and then calls
 * refresh. Refresh fills the thumbnail, titles, edit-mode checkbox, sizes, a clipped progress bar
 * and a status hint. Holder and activity share editMode, selectionMap, selectedCount and the
 * select and delete buttons, so checkbox changes update the activity directly. onClick checks the
 * same state groups as the status hint: the click-to-start states request a download, and a
 * started download is paused.
 */
package com.jalvidor.base.ui.activity;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DownloadItemHolder implements View.OnClickListener {

    final MyDownloadActivity activity;
    CheckBox checkBox;
    ImageView progressView;
    SimpleDraweeView thumbView;
    TextView planNameView;
    TextView titleView;
    TextView statusView;
    TextView sizeView;
    TextView tagView;
    /**
     * Index into activity.downloadTasks that both refresh and onClick read, so it must be set
     * before either runs.
     */
    int position;
    View itemView;

    public DownloadItemHolder(MyDownloadActivity _activity, View layout) {
        activity = _activity;
        checkBox = (CheckBox) layout.findViewById(R.id.item_check);
        progressView = (ImageView) layout.findViewById(R.id.item_progress);

        // The clip draws the progress: refresh sets its level from 0 to 10000, which reveals that
        // share of the blue bar from the left edge. Refresh casts the image drawable back to
        // ClipDrawable, so it must stay the one set here.
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(0xFF1F89C7), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressView.setImageDrawable(progress);
        thumbView = (SimpleDraweeView) layout.findViewById(R.id.item_thumb);
        titleView = (TextView) layout.findViewById(R.id.item_title);
        tagView = (TextView) layout.findViewById(R.id.imgTag);
        statusView = (TextView) layout.findViewById(R.id.item_status);
        sizeView = (TextView) layout.findViewById(R.id.item_downloaded);
        planNameView = (TextView) layout.findViewById(R.id.tv_plan_name);
        itemView = layout;

        layout.setOnClickListener(this);
    }

    final void refresh() {
        CourseDownloadTask task = activity.downloadTasks.get(position);
        // Reads the record while holding the activity's monitor, so this never overlaps any other
        // block that synchronizes on the activity.
        synchronized (activity) {
            CourseDownloadInfo record = task.getRecord();
            thumbView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(record.imageUrl)));
            titleView.setText(record.courseName);
            planNameView.setText(record.planName);
            checkBox.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
            // Cleared before setChecked so that restoring a recycled row's checked state does not
            // fire the previous row's listener and shift selectedCount.
            checkBox.setOnCheckedChangeListener(null);
            if (activity.editMode) {
                // Selection is kept by position, and a missing key reads as unchecked.
                checkBox.setChecked(activity.selectionMap.get(position, false));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton v, boolean b) {
                        if (b) {
                            ++activity.selectedCount;
                            activity.selectionMap.put(position, true);
                        } else {
                            --activity.selectedCount;
                            activity.selectionMap.remove(position);
                        }
                        // When every task is selected (for example 3 of 3), the button shows
                        // cancel followed by select-all; otherwise it shows only select-all.
                        if (activity.selectedCount == activity.downloadTasks.size()) {
                            activity.selectButton.setText(activity.getString(R.string.cancel) + activity.getString(R.string.select_all));
                        } else {
                            activity.selectButton.setText(activity.getString(R.string.select_all));
                        }
                        activity.deleteButton.setText(String.format(MyDownloadActivity.deleteCountFormat, activity.selectedCount));
                    }
                });
            }
            // Bytes to megabytes, e.g. 5242880 bytes gives 5.0.
            float totalMB = (float) record.size / 1024.0f / 1024.0f;
            // Finished rows hide the bar and status and show only the total, as an orange number
            // followed by M.
            if (record.downloadState == DownloadState.FINISHED) {
                progressView.setVisibility(View.GONE);
                String downloaded = activity.sizeFormat.format(totalMB);
                SpannableString temp = activity.colorText(downloaded, 0xFFFC8108);
                sizeView.setText(temp);
                sizeView.append("M");
                statusView.setVisibility(View.INVISIBLE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                float downloadedMB = (float) record.downloaded / 1024.0f / 1024.0f;
                // Level is the downloaded share scaled to 10000, the ClipDrawable maximum: 5 MB of
                // 20 MB gives 0.25 * 10000 = 2500, a quarter of the bar. A zero size gives level 0
                // instead of dividing by zero.
                int progress = totalMB == 0 ? 0 : (int) (1.0d * record.downloaded / record.size * 10000);
                ClipDrawable cd = (ClipDrawable) progressView.getDrawable();
                cd.setLevel(progress);
                // The text reads downloaded/total M, with downloaded in orange and total in green.
                String downloaded = activity.sizeFormat.format(downloadedMB);
                SpannableString temp = activity.colorText(downloaded, 0xFFFC8108);
                sizeView.setText(temp);
                sizeView.append("/");
                String totoal = activity.sizeFormat.format(totalMB);
                temp = activity.colorText(totoal, 0xFF289B62);
                sizeView.append(temp);
                sizeView.append("M");
                // These three states are the ones onClick restarts, so they invite a tap to start.
                // WAIT shows connecting, and any other unfinished state invites a tap to stop.
                if (record.downloadState == DownloadState.TOSTART || record.downloadState == DownloadState.PAUSED || record.downloadState == DownloadState.STOPPED) {
                    statusView.setText(R.string.click_to_start);
                } else if (record.downloadState == DownloadState.WAIT) {
                    statusView.setText(R.string.connecting);
                } else {
                    statusView.setText(R.string.click_to_stop);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Row taps have no effect in edit mode; selection changes come only through the checkbox
        // listener set in refresh.
        if (activity.editMode) {
            return;
        }
        CourseDownloadTask task = activity.downloadTasks.get(position);
        CourseDownloadInfo info = task.getRecord();
        if (info.downloadState == DownloadState.TOSTART || info.downloadState == DownloadState.PAUSED || info.downloadState == DownloadState.STOPPED) {
            activity.requestDownload(task);
        } else if (info.downloadState == DownloadState.WAIT) {
            // Still connecting: the click is ignored
        } else if (info.downloadState == DownloadState.STARTED) {
            // Pauses this task, asks the manager to schedule downloads again, and redraws the
            // whole list so every status hint and bar is rebound.
            task.pauseTasks(true);
            DownloadManager.getInstance().scheduleDownloads();
            activity.adapter.notifyDataSetChanged();
        } else if (info.downloadState == DownloadState.FINISHED) {
            // A finished download opens the online course page when a network is connected, and
            // otherwise the local download detail screen.
            if (NetworkUtil.isNetworkConnected(activity)) {
                CourseDetailActivity.startCourseInPlan(activity, Long.valueOf(info.planId), Long.valueOf(info.courseId));
            } else {
                DownloadDetailActivity.start(activity, info.planId, info.solutionId, info.courseId);
            }
        }
    }

    /**
     * The adapter calls this before each refresh.
     */
    public void setPosition(int index) {
        position = index;
    }
}
