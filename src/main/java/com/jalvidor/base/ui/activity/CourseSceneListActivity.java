/*
 * Loads the scene posts of one plan, solution and course page by page through StudyApiManager and
 * shows them in an XListView. A header entry is inserted wherever the day part of the publish time
 * changes. loadPage records the page index before each request; dataListener checks that a
 * response carries this screen's ids, replaces or extends sceneList, and sets the empty view.
 * Pull-to-refresh, the retry view and a successful post for the same course restart from page 1,
 * while load-more asks for the next index. The observer is registered before the first request and
 * removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseItemEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene posts of a course, newest first, grouped under one header row per day. The title
 * bar's right button opens CourseSceneCreateActivity; a new post reloads the list.
 */
public class CourseSceneListActivity extends TitlebarActivity implements XListView.IXListViewListener {

    /**
     * A response with fewer posts than this is treated as the final page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Holds the posts plus the day header rows that addScenes builds with id -1; it is cleared
     * only when page 1 arrives.
     */
    final ArrayList<CourseItemEn> sceneList = new ArrayList<CourseItemEn>();
    /**
     * Cleared together with sceneList whenever page 1 arrives, so no state from an earlier load is
     * kept.
     */
    final SparseBooleanArray expandStates = new SparseBooleanArray();

    private long planId;
    private long solutionId;
    private long courseId;
    /**
     * The index of the page last requested. The response handler reads it to choose between
     * replacing and appending, and steps it back when a later page fails.
     */
    private int pageIndex = 1;
    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    private SceneListAdapter adapter;

    /**
     * Only the plan, solution and course ids of courseInfo go into the intent, under the keys that
     * onCreate reads back.
     */
    public static void start(Activity activity, CourseChallengeEn passWay, CourseInfoEn courseInfo, CourseTrainAndChapterEn trainAndChapter) {
        Intent intent = new Intent(activity, CourseSceneListActivity.class);
        intent.putExtra("scene_plan_id", courseInfo.plan.getId());
        intent.putExtra("scene_solution_id", courseInfo.getSolution_id());
        intent.putExtra("scene_course_id", courseInfo.getCourse_id());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_scene_list);
        setTitle(R.string.scene_record);
        // A missing extra reads as 0. That value is still sent in requests and compared in
        // isCurrentCourse.
        planId = getIntent().getLongExtra("scene_plan_id", 0);
        solutionId = getIntent().getLongExtra("scene_solution_id", 0);
        courseId = getIntent().getLongExtra("scene_course_id", 0);

        // Slot 2 of the title bar shows text. Its handler opens the create screen with an empty
        // list and this screen's three ids.
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.send);
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                CourseSceneCreateActivity.start(CourseSceneListActivity.this, new ArrayList<String>(), courseId, solutionId, planId);
                return true;
            }
        });

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                onRefresh();
            }
        });
        listView = (XListView) findViewById(R.id.list);
        listView.setXListViewListener(this);
        adapter = new SceneListAdapter(this);
        listView.setAdapter(adapter);

        // The observer is registered before loadPage(1), so the first response cannot arrive
        // before anyone is listening.
        appRuntime.registerObserver(dataListener);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        appRuntime.unregisterObserver(dataListener);
        super.onDestroy();
    }

    private void loadPage(int index) {
        // The index is stored before the request because the handler reads it to learn which page
        // arrived.
        pageIndex = index;
        ((StudyApiManager) appRuntime.getManager(3)).loadCourseScene(planId, solutionId, courseId, index);
    }

    /** The time of day of a "yyyy-MM-dd HH:mm:ss" stamp; the day is in the group header. */
    CharSequence formateDate(String publishTime) {
        // A stamp of at least 16 characters yields characters 11 to 15, which are the HH:mm part.
        // Null or shorter input is returned unchanged.
        if (publishTime != null && publishTime.length() >= 16) {
            return publishTime.substring(11, 16);
        }
        return publishTime;
    }

    /**
     * Walks the whole existing list to find the day of its last entry, so a page that continues
     * the same day gets no second header. Each incoming post whose day differs from the one before
     * it gets a header row (id -1, day text) placed ahead of it. A post with a null day adds no
     * header and leaves lastDay as it was.
     */
    private void addScenes(List<CourseItemEn> scenes) {
        String lastDay = null;
        for (CourseItemEn en : sceneList) {
            lastDay = day(en.publish_time);
        }
        for (CourseItemEn en : scenes) {
            String d = day(en.publish_time);
            if (d != null && !d.equals(lastDay)) {
                sceneList.add(new CourseItemEn(-1, d, null, null));
                lastDay = d;
            }
            sceneList.add(en);
        }
    }

    private static String day(String publishTime) {
        // Takes the first ten characters, the yyyy-MM-dd part; null or shorter strings pass
        // through unchanged.
        return publishTime == null || publishTime.length() < 10 ? publishTime : publishTime.substring(0, 10);
    }

    private boolean isCurrentCourse(ApiResult result) {
        // The ids are read from result.extras with a default of 0, so a response missing an id
        // only matches a screen whose id is also 0.
        return result.extras.getLong("planId", 0) == planId && result.extras.getLong("solutionId", 0) == solutionId
                && result.extras.getLong("courseId", 0) == courseId;
    }

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onCourseScene(boolean success, ApiResult<List<CourseItemEn>> result) {
            if (!isCurrentCourse(result)) {
                return;
            }
            if (!success) {
                listView.onRefreshComplete(false);
                // Only a failed first page shows the retry view. A failed later page keeps the
                // current rows and steps pageIndex back, so after page 3 fails the index returns
                // to 2 and the next load-more asks for 3 again.
                emptyContainer.setType(pageIndex == 1 ? EmptyStyle.EmptyStyle_RETRY : EmptyStyle.EmptyStyle_NORMAL);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                return;
            }
            // Null data is treated as an empty page; on page 1 that empties the list and shows the
            // no-data view.
            List<CourseItemEn> scenes = result.data == null ? new ArrayList<CourseItemEn>() : result.data;
            if (pageIndex == 1) {
                sceneList.clear();
                expandStates.clear();
            }
            addScenes(scenes);
            adapter.notifyDataSetChanged();
            // The flag is based on the raw page, not on sceneList with its header rows: 12 posts
            // give true, 20 give false.
            listView.onRefreshComplete(scenes.size() < PAGE_SIZE);
            // sceneList is empty only when no post was received at all, because header rows are
            // added only ahead of posts.
            emptyContainer.setType(sceneList.isEmpty() ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
        }

        @Override
        public void onCoursePostScene(boolean success, ApiResult<LearnProgressEn> result) {
            // A successful post for this course reloads from page 1 so that the new post is
            // listed.
            if (success && isCurrentCourse(result)) {
                loadPage(1);
            }
        }
    };

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one requested; pageIndex itself changes only in
        // loadPage or on a failed later page.
        loadPage(pageIndex + 1);
    }

    @Override
    public void onPullStart() {
    }
}
