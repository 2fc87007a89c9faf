/*
 * Shows the chapter list of a course stored for offline use and lets the user delete that
 * download. The launch intent carries plan, solution and course ids. onResolveIntent stores them,
 * and onCreate uses them to look up the matching download task. initContent rebuilds the course
 * info and chapter tree from the task's saved JSON, places a CourseChapterFragment, and exposes
 * the parsed objects through the CourseDataProvider methods at the bottom. Choosing a chapter
 * opens it in BrowserHomeActivity with the same offline data.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseChapterDataEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.course.entity.PassWay;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.fragment.CourseChapterFragment;
import com.jalvidor.base.ui.fragment.CourseDataProvider;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class DownloadDetailActivity extends TitlebarActivity implements CourseDataProvider {

    private EmptyEmbeddedContainer emptyContainer;
    private String courseId;
    private String planId;
    private String solutionId;
    CourseDownloadTask downloadTask;
    private CourseChapterFragment chapterFragment;
    private CourseInfoEn courseInfo;
    private CourseTrainAndChapterEn trainAndChapter;

    /**
     * Does nothing when context is null; the three ids travel as string extras under the keys that
     * onResolveIntent reads back.
     */
    public static void start(Context context, String planId, String solutionId, String courseId) {
        if (context != null) {
            Intent i = new Intent(context, DownloadDetailActivity.class);
            i.putExtra("plan_id", planId);
            i.putExtra("course_id", courseId);
            i.putExtra("solution_id", solutionId);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_detail);
        setTitle(R.string.ad_title);
        // The lookup uses the ids stored by onResolveIntent. A null result leaves the screen
        // without a chapter fragment, because initContent skips all parsing.
        downloadTask = DownloadManager.getInstance().getTask(planId, solutionId, courseId);
        initContent();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseId = intent.getStringExtra("course_id");
        planId = intent.getStringExtra("plan_id");
        solutionId = intent.getStringExtra("solution_id");
    }

    //init =====================================================================================================
    private void initContent() {
        // The delete action is wired through a ViewLongClickListener, and returning true marks the
        // event as handled.
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, getString(R.string.delete));
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                confirmDelete();
                return true;
            }
        });

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

        // Any exception while loading or parsing the stored JSON lands in the catch, including a
        // null course info reaching the is_download assignment. The catch switches the empty
        // container to its no-data style with the damaged-resources message.
        try {
            if (downloadTask != null) {
                trainAndChapter = new CourseTrainAndChapterEn();
                CourseDownloadInfo record = downloadTask.getRecord();
                String chaptersStr = DownloadManager.getInstance().getDataManager().loadChapterJson(record);
                ArrayList<CourseChapterDataEn> chapters = JsonUtil.fromJsonList(chaptersStr, CourseChapterDataEn.class);
                trainAndChapter.setChapters(chapters);
                CourseInfoEn recordEn = JsonUtil.fromJson2(
                        DownloadManager.getInstance().getDataManager().loadOfflineClass(record).offlineJson, CourseInfoEn.class);
                courseInfo = recordEn;
                // Marks the parsed course with is_download before it is handed out through
                // getCourseInfo2.
                courseInfo.is_download = true;
                // The challenge entry copies only pass and read state from pass_way; with no
                // pass_way it keeps its defaults.
                CourseChallengeEn challengeEn = new CourseChallengeEn();
                PassWay passWay = courseInfo.pass_way;
                if (passWay != null) {
                    challengeEn.setPass_state(passWay.pass_state);
                    challengeEn.setRead_state(passWay.read_state);
                }
                trainAndChapter.setPass_way(challengeEn);
                chapterFragment = new CourseChapterFragment();

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The tag lets the fragment be found again by name; replace swaps out whatever
                // already sits in frame_content.
                ft.replace(R.id.frame_content, chapterFragment, "CourseChapterFragment");
                ft.commit();
            }
        } catch (Exception e) {
            emptyContainer.setNoDataDefault(getString(R.string.course_resources_damage_try_again));
            emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
        }
    }

    /**
     * Asks for confirmation. The delete button dismisses the dialog, cancels the task if there is
     * one and closes the screen; cancel only dismisses.
     */
    final void confirmDelete() {
        MessageDialog.showTwoButtons(this, null, getString(R.string.okay) + getString(R.string.delete) + "?", getString(R.string.delete),
                new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View button) {
                        dialog.dismiss();
                        if (downloadTask != null) {
                            downloadTask.cancel();
                        }
                        finish();
                    }
                }, getString(R.string.cancel), new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View button) {
                        dialog.dismiss();
                    }
                });
    }

    //CourseDataProvider
    @Override
    public CourseInfoEn getCourseInfo2() {
        // Stays null when no task was found or parsing failed before the assignment.
        return courseInfo;
    }

    @Override
    public CourseTrainAndChapterEn getTrainAndChapter4() {
        return trainAndChapter;
    }

    @Override
    public void setChapterNode(CourseChapterNodeEn chapter) {
        // Passes the offline course info and chapter tree along with the chosen node, so the
        // browser works from the same parsed data.
        BrowserHomeActivity.start(this, courseInfo, trainAndChapter, chapter);
    }
}
