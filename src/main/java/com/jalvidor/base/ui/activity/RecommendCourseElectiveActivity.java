/*
 * Builds the elective recommendation screen from a pull-to-refresh scroll view, a group of course
 * items, a title line and several buttons, each with its own click listener built around this
 * activity. Data is requested from the manager at index 3 on creation and on each pull-to-refresh,
 * through loadData and requestRecommend. Two observers are registered before the views are set up,
 * and both are removed on destroy. bindTitle and bindCourses update the title and the course area
 * and report whether there was anything to show.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.thirdpart.list.XScrollView.IXScrollViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.home.CourseItemGroup;
import com.jalvidor.base.ui.home.GuessLikeDialog;
import com.jalvidor.luye.R;

import java.util.List;

public class RecommendCourseElectiveActivity extends TitlebarActivity implements IXScrollViewListener {

    XScrollView scrollView = null;

    private TextView titleView = null;

    private TextView guessLikeView = null;

    private CourseItemGroup courseAdapter = null;

    GuessLikeDialog courseHandler = null;
    EmptyEmbeddedContainer emptyContainer = null;

    private TextView emptyTextView = null;

    private LinearLayout recommendLayout = null;

    private StudyApiResponseObserver dataListener = new ElectiveRecommendObserver(this);

    private CourseEventObserver courseListener = new GuessLikeDismissObserver(this);


    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendCourseElectiveActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_course);
        setTitle(R.string.elective_recommend);
        // Registered before initViews, which issues the first request, so both observers are in
        // place when that request starts.
        appRuntime.registerObserver(dataListener);
        appRuntime.registerObserver(courseListener);

        // The decor view's root is passed as the layout, so every lookup in initViews searches the
        // whole window.
        initViews(getWindow().getDecorView().getRootView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
        appRuntime.unregisterObserver(courseListener);
    }

    private void initViews(View layout) {
        scrollView = (XScrollView) layout.findViewById(R.id.sv_content);
        scrollView.setIXScrollViewListener(this);
        // Only pull-to-refresh is enabled; load-more and auto-load are off, so onLoadMore is left
        // empty.
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setPullRefreshEnable(true);
        scrollView.setIXScrollViewListener(this);

        emptyContainer = (EmptyEmbeddedContainer) layout.findViewById(R.id.empty_container);
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

        guessLikeView = (TextView) layout.findViewById(R.id.tv_guess_like);
        emptyTextView = (TextView) layout.findViewById(R.id.empty_recommend);
        recommendLayout = (LinearLayout) layout.findViewById(R.id.ll_recommend);
        guessLikeView.setOnClickListener(new GuessLikeClickListener(this));
        layout.findViewById(R.id.search_courselabel_btn).setOnClickListener(new CourseLabelSearchClickListener(this));
        layout.findViewById(R.id.search_opencourse_btn).setOnClickListener(new OpenCourseSearchClickListener(this));

        titleView = (TextView)layout.findViewById(R.id.newest_opencourse_btn);
        titleView.setOnClickListener(new NewestOpenCourseClickListener(this));

        courseAdapter = new CourseItemGroup(layout, 4);
        ((TextView)layout.findViewById(R.id.view_allcourse_btn)).setOnClickListener(new AllCourseClickListener(this));
        loadData();
    }

    private void loadData() {
        requestRecommend();
    }

    /**
     * Wraps the course name in 《》 brackets, or clears the text for null, and returns true only
     * when a course was given; for a course named X the title becomes 《X》.
     */
    final boolean bindTitle(OptionalCourseEn course) {
        if(course != null)
            titleView.setText( "《"+course.name+"》");
        else
            titleView.setText("");

        return course == null ? false : true;
    }

    private void requestRecommend() {
        ((StudyApiManager)appRuntime.getManager(3)).loadRecommendCourses();
    }

    /**
     * The list goes to the item group even when it is null or empty. The result is true only for a
     * non-empty list, which shows the recommendation layout and hides the empty text; an empty
     * list does the reverse.
     */
    final boolean bindCourses(List<OptionalCourseEn> courses) {
        courseAdapter.bindCourses(courses);
        boolean res = courses != null && courses.size() > 0;
        recommendLayout.setVisibility(res ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(res ? View.GONE : View.VISIBLE);

        return res;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
    }
}
