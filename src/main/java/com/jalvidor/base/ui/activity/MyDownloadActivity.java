/*
 * Shows the course download tasks held by DownloadManager as a list, with a storage bar underneath
 * and an edit mode for selecting and deleting tasks. onCreate builds the views first, then takes
 * the task list, sets the empty state, draws the storage bar and registers downloadListener, which
 * onDestroy removes. The edit button in the title bar toggles editMode; onClick and the adapter
 * share editMode, selectionMap and selectedCount to track which rows are ticked. downloadListener
 * redraws single rows on success and on progress, throttled per row through lastUpdateTimes, and
 * removes matching tasks from downloadTasks when a delete event arrives.
 */
package com.jalvidor.base.ui.activity;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 *
 */
public class MyDownloadActivity extends TitlebarActivity implements View.OnClickListener {

    ListView listView;
    DownloadListAdapter adapter;
    List<CourseDownloadTask> downloadTasks = new ArrayList<CourseDownloadTask>();
    /**
     * Sizes are formatted with at most one decimal digit; setMaximumFractionDigits in onCreate
     * enforces the same limit.
     */
    DecimalFormat sizeFormat = new DecimalFormat("0.0");

    boolean editMode = false;//进入编辑删除状态
    /**
     * Keys are list positions, not task ids, so an entry only means something while downloadTasks
     * keeps the same order.
     */
    SparseArray<Boolean> selectionMap = new SparseArray<Boolean>();//选中状态数组
    /**
     * Kept in step with selectionMap; the delete button label and the select-all toggle both read
     * it.
     */
    int selectedCount = 0;//选中数目

    private View spaceLayout;//空间状态栏
    private View deleteLayout;//删除view
    Button selectButton;
    Button deleteButton;
    private TextView spaceText;//空间显示文本
    private ImageView spaceProgressBar;
    /**
     * Resolved once, when the class is first loaded, so BaseApplication must already be set up by
     * then; String.format fills %d with selectedCount.
     */
    static final String deleteCountFormat = BaseApplication.getInstance().getResources().getString(R.string.delete) + "(%d)";

    EmptyEmbeddedContainer emptyContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.my_download_activity);
        sizeFormat.setMaximumFractionDigits(1);
        initViews();

        // Replaces the empty list created with the field, after initViews, because the next lines
        // need emptyContainer and the storage views.
        downloadTasks = DownloadManager.getInstance().getTasks();
        emptyContainer.setType(downloadTasks.size() == 0 ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
        // refreshSpaceInfo casts the image's drawable to ClipDrawable, so it can only run after
        // initViews has installed one.
        refreshSpaceInfo();
        appRuntime.registerObserver(downloadListener);
    }

    private void initViews() {
        setTitle(R.string.text_my_download2);

        setTitlebarShowTextOrDrawable(2, 1);

        setTitlebarText(2, R.string.edit);

        // Editing is only allowed when there are tasks. Each toggle clears the selection, so
        // entering or leaving edit mode starts with nothing ticked and the delete label reads
        // zero.
        setTitlebarClickListener(2, new ViewLongClickListener() {

            @Override
            public boolean onViewLongClick(View v) {
                if (downloadTasks.size() > 0) {
                    editMode = !editMode;
                    adapter.notifyDataSetChanged();
                    setTitlebarText(2, editMode ? R.string.finish : R.string.edit);

                    //设置selectButton的文本
                    if (editMode)
                        selectButton.setText(getString(R.string.select_all));

                    selectedCount = 0;//重置选中数目为0
                    selectionMap.clear();

                    updateEditMode();
                }

                // Returning true marks the click as handled.
                return true;
            }
        });


        listView = (ListView) findViewById(R.id.list);
        adapter = new DownloadListAdapter(this);
        listView.setAdapter(adapter);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setNoDataDefault(getString(R.string.no_download_task_now));
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);


        spaceText = (TextView) findViewById(R.id.tv_space);
        spaceProgressBar = (ImageView) findViewById(R.id.pb_space);
        // A horizontally clipped solid colour acts as the storage bar: refreshSpaceInfo sets its
        // level from 0 to 10000, which reveals that share of the width from the left.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(0xff1f89c7), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        spaceProgressBar.setImageDrawable(d);

        spaceLayout = findViewById(R.id.fl_space);
        deleteLayout = findViewById(R.id.ll_delete);
        selectButton = (Button) deleteLayout.findViewById(R.id.btn_select);
        selectButton.setTag(true);
        deleteButton = (Button) deleteLayout.findViewById(R.id.btn_delete);

        selectButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Swaps the delete bar for the storage bar in edit mode and back again. In edit mode the list
     * is given a fixed width: the shorter screen side plus 50dp. For example, 1080 px plus 150 px
     * at density 3 gives 1230 px. Outside edit mode it fills its parent again.
     */
    final void updateEditMode() {
        if (editMode) {
            deleteLayout.setVisibility(View.VISIBLE);
            spaceLayout.setVisibility(View.GONE);
            deleteButton.setText(String.format(deleteCountFormat, selectedCount));
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(EnvironmentUtils
                    .getScreenMin()
                    + EnvironmentUtils.dip2px(50), ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(l);
        } else {
            deleteLayout.setVisibility(View.GONE);
            spaceLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(l);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(downloadListener);
    }

    /**
     * Returns null for a null string; otherwise the colour span covers the whole text.
     */
    final SpannableString colorText(String s, int color) {
        SpannableString ss = null;
        if (s != null) {
            ss = new SpannableString(s);
            ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * On Wi-Fi, the task's parts are restarted and the download queue is resumed at once. On
     * mobile data the user must confirm first, and with no connection only a toast is shown.
     */
    void requestDownload(final CourseDownloadTask task) {
        if (NetworkUtil.isWifiConnected(this)) {
            task.restartTasks(true);
            DownloadManager.getInstance().resumeDownloads();
            adapter.notifyDataSetChanged();
        } else if (NetworkUtil.isMobileConnected(this)) {//移动网络提示
            confirmCellularDownload(task);
        } else {
            Toast.makeText(this,getString(R.string.error_network_try), Toast.LENGTH_SHORT).show();
        }
    }

    private void confirmCellularDownload(final CourseDownloadTask task) {
        // The continue button repeats the Wi-Fi path from requestDownload: restart, resume,
        // redraw. The cancel button only closes the dialog.
        MessageDialog.showTwoButtons(this, getString(R.string.honey_hint), getString(R.string.cost_hint), getString(R.string.goon_download), new OnDialogButtonListener() {
            @Override
            public void onButtonClick(MessageDialog messageDialog, View v) {
                messageDialog.dismiss();
                task.restartTasks(true);
                DownloadManager.getInstance().resumeDownloads();
                adapter.notifyDataSetChanged();
            }
        }, getString(R.string.cancel_download), new OnDialogButtonListener() {
            @Override
            public void onButtonClick(MessageDialog messageDialog, View v) {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * Adds up the sizes of finished tasks only, then shows both that total and the available space
     * in GiB with two decimals. The bar level is downloaded × 10000 / available. For example, 1
     * GiB downloaded with 4 GiB available gives level 2500, a quarter-filled bar. When the
     * available space is 0, the level is forced to 0 to avoid dividing by zero.
     */
    final void refreshSpaceInfo() {
        DecimalFormat format = new DecimalFormat("0.00");
        long all = DownloadManager.getInstance().getAvailableSpace();
        long downloaded = 0;
        for (CourseDownloadTask task : downloadTasks) {
            if (task.getRecord().downloadState == DownloadState.FINISHED)
                downloaded += task.getRecord().size;
        }
        int level = all != 0 ? (int) (downloaded * 10000f / all) : 0;
        spaceText.setText(getString(R.string.downloaded) + " "
                + format.format(downloaded / 1024.0 / 1024.0 / 1024.0) + "G  "
                + getString(R.string.useable_space) + " "
                + format.format(all / 1024.0 / 1024.0 / 1024.0) + "G");
        ClipDrawable clipDrawable = (ClipDrawable) spaceProgressBar.getDrawable();
        clipDrawable.setLevel(level);
    }

    /**
     * Receives course download events and keeps the list and the storage bar in step with them.
     */
    private CourseEventObserver downloadListener = new CourseEventObserver() {
        @Override
        public void onCourseZipDownloadSuccess(String courseId) {
            FLog.d("ZipDown", "onCourseDownloadSuc mList" + downloadTasks.size());
            if (downloadTasks != null && downloadTasks.size() > 0) {
                for (int i = 0; i < downloadTasks.size(); i++) {
                    CourseDownloadTask t = downloadTasks.get(i);
                    CourseDownloadInfo r = t.getRecord();
                    FLog.d("ZipDown", "for i:" + i + " courseId:" + r.courseId);
                    if (courseId.equals(r.courseId)) {
                        // The row view is found by offsetting the task index by the first visible
                        // position. For a row scrolled off screen getChildAt returns null, and
                        // that null is passed on to updateItem unchanged.
                        int first = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(i - first);
                        adapter.updateItem(v, i);
                    }
                }

            }
            // A finished download changes the downloaded total, so the storage bar is redrawn
            // after the rows.
            refreshSpaceInfo();
        }

        @Override
        public void onCourseZipDownloadProgress(String courseId, long size) {
            if (downloadTasks != null && downloadTasks.size() > 0) {
                for (int i = 0; i < downloadTasks.size(); i++) {
                    CourseDownloadTask t = downloadTasks.get(i);
                    CourseDownloadInfo r = t.getRecord();
                    if (courseId.equals(r.courseId)) {
                        long time = System.currentTimeMillis();
                        // Redraws each row at most once per second. The default of 0 lets the
                        // first event through; after an update at 10000 ms, an event at 10800 ms
                        // is skipped and one at 11001 ms redraws.
                        if (time - lastUpdateTimes.get(i, 0L) > 1000) {
                            int first = listView.getFirstVisiblePosition();
                            View v = listView.getChildAt(i - first);
                            adapter.updateItem(v, i);
                            lastUpdateTimes.put(i, time);
                        }
                    }
                }
            }
        }

        @Override
        public void onCourseZipDownloadDelete(ApiResult apiResult) {
            Bundle b = apiResult.extras;
            // Missing extras default to "0". A task is only removed when its course, plan and
            // solution ids all match.
            String planId = b.getString("planId", "0");
            String solutionId = b.getString("solutionId", "0");
            String courseId = b.getString("courseId", "0");
            CourseDownloadTask task = null;
            CourseDownloadInfo r = null;
            if (downloadTasks != null && downloadTasks.size() > 0) {
                // Walks backwards so that remove(i) does not shift the elements that are still to
                // be checked.
                for (int i = downloadTasks.size() - 1; i >= 0; i--) {
                    task = downloadTasks.get(i);
                    r = (task == null) ? null : task.getRecord();
                    if (r != null && courseId.equals(r.courseId) && planId.equals(r.planId) && solutionId.equals(r.solutionId)) {
                        downloadTasks.remove(i);
                        if (downloadTasks.size() == 0) {
                            emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                        } else {
                            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                        }

                    }
                }
            }
            // Notified even when nothing matched, and the storage total is recomputed from the
            // remaining tasks.
            adapter.notifyDataSetChanged();
            refreshSpaceInfo();
        }
    };

    @Override
    public void onClick(View v) {
        // Both buttons sit in the delete bar and do nothing outside edit mode.
        if (editMode) {
            if (v.getId() == R.id.btn_delete) {
                //执行删除操作
                List<CourseDownloadTask> l = new ArrayList<CourseDownloadTask>();
                for (int i = 0; i < downloadTasks.size(); i++) {
                    if (selectionMap.get(i, false)) {
                        l.add(downloadTasks.get(i));
                    }
                }
                //弹出确认提示框
                confirmDelete(l);
            } else if (v.getId() == R.id.btn_select) {
                //设置selectButton的文本
                final boolean select = (selectedCount != downloadTasks.size());
                for (int i = 0; i < downloadTasks.size(); i++) {
                    selectionMap.put(i, select);
                }
                ((TextView) v).setText(select ? (getString(R.string.cancel) + getString(R.string.select_all)) : getString(R.string.select_all));
                // selectionMap.size() counts stored keys, which after the loop covers at least
                // every current position.
                selectedCount = select ? selectionMap.size() : 0;
                deleteButton.setText(String.format(deleteCountFormat, selectedCount));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty selection shows no dialog.
     */
    private void confirmDelete(final List<CourseDownloadTask> list) {
        if (list == null || list.size() == 0)
            return;

        MessageDialog.showTwoButtons(this, getString(R.string.honey_hint), getString(R.string.ask_to_delete_course), getString(R.string.delete), new OnDialogButtonListener() {
            @Override
            public void onButtonClick(MessageDialog messageDialog, View v) {
                messageDialog.dismiss();
                // Toggling here leaves edit mode, because confirmDelete is only reached from
                // onClick while editMode is true. Leaving first restores the storage bar before
                // the selected tasks are cancelled.
                editMode = !editMode;
                adapter.notifyDataSetChanged();

                updateEditMode();

                for (CourseDownloadTask task : list) {
                    task.cancel();
                }

                setTitlebarText(2, editMode ? getString(R.string.finish) : getString(R.string.edit));
            }
        }, getString(R.string.cancel), new OnDialogButtonListener() {
            @Override
            public void onButtonClick(MessageDialog messageDialog, View v) {
                messageDialog.dismiss();
            }
        });
    }


    /*下载状态进度提示信息不停更新，加以限制*/
    SparseArray<Long> lastUpdateTimes = new SparseArray<Long>();
}
