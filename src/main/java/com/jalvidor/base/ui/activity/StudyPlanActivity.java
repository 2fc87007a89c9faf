/*
 * Shows a paged list of study-plan items under three filter tabs (sort, type, label) that share
 * one overlay option list. Picking an option in the overlay changes one request parameter and
 * reloads page 1. Results arrive through dataCallback, which is registered with appRuntime in
 * onCreate and removed in onDestroy; it replaces or extends courses. Label options start from a
 * resource array and grow as pages of classifications load through loadPage, until labelsExhausted
 * stops further requests. choiceMode and selectedTab record which tab's options the overlay shows,
 * and onItemClick reads choiceMode to decide which parameter to change.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.MoreRowClickListener;
import com.jalvidor.base.ui.adapter.SortChoiceAdapter;
import com.jalvidor.base.ui.adapter.StudyPlanAdapter;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.entity.ListQueryEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StudyPlanActivity extends TitlebarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener, MoreRowClickListener, EmptyRetryListener {

    /**
     * choiceShowing and choiceMode move together: showChoice sets them to true and the tab's mode,
     * and hideChoice sets them to false and 0, meaning no tab is open.
     */
    private boolean choiceShowing = false;
    int choiceMode = 0;
    private RelativeLayout choiceLayout;
    private RelativeLayout sortTab;
    private RelativeLayout typeTab;
    private RelativeLayout labelTab;
    private RelativeLayout selectedTab;
    XListView listView;
    /**
     * Page number of the study-plan list. 0 means onResume has not loaded anything yet; after that
     * it is the last page requested.
     */
    private int pageIndex = 0;
    ArrayList<HomeTaskItemEn> courses;
    StudyPlanAdapter courseAdapter;
    XListView choiceList;
    SortChoiceAdapter choiceAdapter;

    /**
     * Page number of the label classifications. It is counted separately from pageIndex because
     * labels page through the overlay, not the main list.
     */
    int currentPage = 0;
    /**
     * Label entities in load order. Overlay position p > 0 maps to labelEntities[p - 1], and
     * position 0 means no label filter.
     */
    ArrayList<CourseClassificationEn> labelEntities;
    /**
     * Set once a classification page comes back with fewer than 20 items, or empty. From then on
     * loadPage sends no request and the label overlay keeps load-more off.
     */
    boolean labelsExhausted = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The overlay's own root is a click target (initChoiceView registers this listener on it),
        // so tapping the dimmed area closes it. Sort and type options are fixed, so load-more is
        // off for them; labels keep it on until they are exhausted.
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.layoutChoiceOrFilter:
                hideChoice();
                break;
            case R.id.layoutSort:
                toggleChoice(CHOICE_MODE_SORT);
                choiceList.setPullLoadEnable(false);
                break;
            case R.id.layoutType:
                toggleChoice(CHOICE_MODE_TYPE);
                choiceList.setPullLoadEnable(false);
                break;
            case R.id.layoutLabel:
                toggleChoice(CHOICE_MODE_LABEL);
                if (labelsExhausted) {
                    choiceList.setPullLoadEnable(false);
                } else {
                    choiceList.setPullLoadEnable(true);
                }
                break;
        }
    }

    private void hideChoice() {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        // choiceLayout is created lazily in initChoiceView, so this assumes the overlay has been
        // built before hideChoice runs.
        if (choiceLayout.getVisibility() != View.GONE) {
            choiceLayout.setVisibility(View.GONE);
        }
        choiceShowing = false;
        choiceMode = 0;
    }

    /**
     * Tapping the open tab again closes the overlay; tapping another tab switches the overlay to
     * that tab's options without closing it.
     */
    private void toggleChoice(int mode) {
        if (choiceShowing) {
            if (choiceMode == mode) {
                hideChoice();
                return;
            } else {
                showChoice(mode);
            }
        } else {
            showChoice(mode);
        }

        // Pins each tab's layout width to its current measured width, so option text set on a tab
        // later does not resize the tabs. After the first pass the sort tab's width already
        // matches, so the block is skipped.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sortTab.getLayoutParams();
        if (lp.width != sortTab.getWidth()) {
            lp.width = sortTab.getWidth();
            lp = (LinearLayout.LayoutParams) typeTab.getLayoutParams();
            lp.width = typeTab.getWidth();
            lp = (LinearLayout.LayoutParams) labelTab.getLayoutParams();
            lp.width = labelTab.getWidth();
        }
    }

    private void showChoice(int mode) {
        choiceShowing = true;
        choiceMode = mode;

        // The first call builds and attaches the overlay, which is visible once added. Later calls
        // only make the existing overlay visible again.
        if (choiceList == null) {
            initChoiceView();
        } else if (choiceLayout.getVisibility() != View.VISIBLE) {
            choiceLayout.setVisibility(View.VISIBLE);
        }
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        switch (choiceMode) {
            case CHOICE_MODE_SORT:
                selectedTab = sortTab;
                selectedTab.setSelected(true);
                // setItems receives both the options and the saved index of the current choice for
                // that tab, so the current choice can be marked when the overlay reopens.
                choiceAdapter.setItems(sortOptions, sortIndex);
                break;
            case CHOICE_MODE_TYPE:
                selectedTab = typeTab;
                selectedTab.setSelected(true);
                choiceAdapter.setItems(typeOptions, typeIndex);
                break;
            case CHOICE_MODE_LABEL:
                selectedTab = labelTab;
                selectedTab.setSelected(true);
                choiceAdapter.setItems(labelOptions, labelIndex);
                break;
            default:
                break;
        }
        choiceAdapter.notifyDataSetChanged();
    }

    private void initChoiceView() {
        choiceLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.choice_or_filter_layout, (ViewGroup) rootView, false);
        choiceLayout.setOnClickListener(this);
        choiceList = (XListView) choiceLayout.findViewById(R.id.listChoiceOrFilter);
        choiceList.setOnItemClickListener(this);
        choiceList.setPullRefreshEnable(false);
        // This listener belongs to the overlay list, not the main list: load-more there fetches
        // the next page of label classifications.
        choiceList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                currentPage++;
                loadPage(currentPage);
            }

            @Override
            public void onPullStart() {
            }
        });

        choiceAdapter = new SortChoiceAdapter();
        choiceList.setAdapter(choiceAdapter);
        choiceAdapter.setListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // layout_filter lies in the content, not in rootView: the list goes below the title bar by the filter row's height.
        lp.addRule(RelativeLayout.BELOW, R.id.title_rl);
        // 40 is in dp, scaled to pixels by screen density; on a density of 2.0 this gives an 80 px
        // top margin.
        lp.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
        ((RelativeLayout) rootView).addView(choiceLayout, lp);
    }

    private static final int CHOICE_MODE_SORT = 1;
    private static final int CHOICE_MODE_TYPE = 2;
    private static final int CHOICE_MODE_LABEL = 3;

    private String sortParam = "default";
    private String typeParam = "";
    private long labelId = 0;
    private int sortIndex = 0;
    private int typeIndex = 0;
    int labelIndex = 0;
    private LinkedList<String> sortOptions = new LinkedList<String>();
    private LinkedList<String> typeOptions = new LinkedList<String>();
    LinkedList<String> labelOptions = new LinkedList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan);
        setTitle(R.string.study_plan);

        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));

        // Each option list starts with the entries of its string array. Labels fetched from the
        // server are appended after these entries.
        for (String option : getResources().getStringArray(R.array.study_plan_sort)) {
            sortOptions.add(option);
        }
        for (String option : getResources().getStringArray(R.array.study_plan_type)) {
            typeOptions.add(option);
        }
        for (String option : getResources().getStringArray(R.array.study_plan_label)) {
            labelOptions.add(option);
        }

        sortTab = (RelativeLayout) findViewById(R.id.layoutSort);
        sortTab.setOnClickListener(this);
        // The first child of each tab is the TextView that shows that tab's current choice,
        // starting with option 0.
        TextView textView = (TextView) sortTab.getChildAt(0);
        textView.setText(sortOptions.get(0));
        typeTab = (RelativeLayout) findViewById(R.id.layoutType);
        typeTab.setOnClickListener(this);
        textView = (TextView) typeTab.getChildAt(0);
        textView.setText(typeOptions.get(0));
        labelTab = (RelativeLayout) findViewById(R.id.layoutLabel);
        labelTab.setOnClickListener(this);
        textView = (TextView) labelTab.getChildAt(0);
        textView.setText(labelOptions.get(0));

        // courses is the same list the adapter renders. The callback changes it in place and then
        // notifies the adapter.
        courses = new ArrayList<HomeTaskItemEn>();
        listView = (XListView) findViewById(R.id.list);
        courseAdapter = new StudyPlanAdapter(this, courses);
        courseAdapter.setPlaceholderView(listView);
        listView.setAdapter(courseAdapter);
        listView.setPullEnable(true);
        // Loading more is off until a page arrives; the callback reports through onRefreshComplete
        // whether more pages follow.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        // The observer is registered before the first request so the classification response can
        // reach dataCallback.
        appRuntime.registerObserver(dataCallback);

        // Requests the first page of label classifications. The progress shown here is dismissed
        // when the study-plan list callback fires.
        currentPage = 1;
        showProgress();
        loadPage(currentPage);

        setTitlebarDrawable(2, R.drawable.icon_elective_filter_search, 0);
        // A long click on title-bar slot 2, which carries the search icon, opens course search.
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                SearchCourseActivity.start(StudyPlanActivity.this.activity);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        int size;
        int index = 1;
        // The first resume loads page 1 with 20 items. Later resumes reload page 1 sized to what
        // is already shown, so the list refreshes at its current length: after two pages of 20,
        // courses holds 40, so the request is page 1 with size 40.
        if (pageIndex == 0) {
            size = 20;
            pageIndex = 1;
            index = pageIndex;
        } else {
            size = courses.size() > 0 ? courses.size() : 20;
        }
        loadStudyPlan(index, size, sortParam, typeParam, labelId);
    }

    final void loadPage(int page) {
        // With labels exhausted, no request is sent. The label overlay's loading state is ended
        // instead so its footer does not stay busy.
        if (labelsExhausted == true) {
            if (choiceMode == CHOICE_MODE_LABEL) {
                choiceList.onRefreshComplete(true);
            }
        } else {
            StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
            manager.loadStudyArrangeClassification(page);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        courseAdapter.unregisterAll();
        // Unregistering stops callbacks from touching this activity's views after it is destroyed.
        appRuntime.unregisterObserver(dataCallback);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging at page 1 with the current sort, type and label filters.
        pageIndex = 1;
        loadStudyPlan(pageIndex, 20, sortParam, typeParam, labelId);
    }

    public void loadStudyPlan(int curPage, int pageSize, String sortType, String type, long labelId) {
        ((StudyApiManager) appRuntime.getManager(3)).loadMoreStudyPlans(curPage, pageSize, sortType, type, labelId);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request. If that page fails with no data, the
        // callback lowers it again so the same page is retried.
        pageIndex++;
        loadStudyPlan(pageIndex, 20, sortParam, typeParam, labelId);
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    @Override
    public void onRetry() {
        pageIndex = 1;
        loadStudyPlan(pageIndex, 20, sortParam, typeParam, labelId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = null;
        Object obj;
        // When the tapped row carries an Integer under R.id.tv_position, that value replaces the
        // list-supplied position as the option index.
        if ((obj = view.getTag(R.id.tv_position)) instanceof Integer) {
            position = (Integer) obj;
        }
        switch (choiceMode) {
            case CHOICE_MODE_SORT:
                sortIndex = position;
                str = sortOptions.get(position);
                // Sort position 1 sends "newest" and the tab shows only the first two characters
                // of that option's text; any other position sends "default".
                if (position == 1) {
                    sortParam = "newest";
                    str = str.substring(0, 2);
                } else {
                    sortParam = "default";
                }
                break;
            case CHOICE_MODE_TYPE:
                typeIndex = position;
                str = typeOptions.get(position);
                // Positions 0 to 4 map to the type parameter values below; any other position
                // leaves typeParam unchanged.
                if (position == 0) {
                    typeParam = "";
                } else if (position == 1) {
                    typeParam = "course";
                } else if (position == 2) {
                    typeParam = "trainingClass";
                } else if (position == 3) {
                    typeParam = "exam";
                } else if (position == 4) {
                    typeParam = "solution";
                }
                break;
            case CHOICE_MODE_LABEL:
                labelIndex = position;
                str = labelOptions.get(position);
                // Position 0 clears the label filter. Position 3, for example, reads
                // labelEntities.get(2). An index outside the loaded entities leaves labelId as it
                // was.
                if (position == 0) {
                    labelId = 0;
                } else {
                    CourseClassificationEn ce = null;
                    int index = position - 1;
                    if (index >= 0 && index < labelEntities.size()) {
                        ce = labelEntities.get(index);
                    }
                    if (ce != null) {
                        labelId = ce.id;
                    }
                }
                break;
            default:
                break;
        }
        FLog.d("StudyPlan", "onItemClick() typeChoice=" + choiceMode + " pos=" + position + " str=" + str);
        // selectedTab is still the tab whose overlay was open, because hideChoice only deselects
        // it and does not clear it.
        TextView textView = (TextView) selectedTab.getChildAt(0);
        textView.setText(str);
        hideChoice();

        // Any filter change restarts the list from page 1 with page size 20.
        pageIndex = 1;
        loadStudyPlan(pageIndex, 20, sortParam, typeParam, labelId);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open overlay first and leaves the activity only when no overlay is
        // showing.
        if (choiceLayout != null && choiceLayout.getVisibility() != View.GONE) {
            hideChoice();
        } else {
            super.onBackPressed();
        }
    }

    private StudyApiResponseObserver dataCallback = new StudyApiResponseObserver() {
        @Override
        public void onStudyArrangeMoreList(boolean success, ArrayList<HomeTaskItemEn> courseList, ListQueryEn listQueryEn) {
            dismissProgress();
            // A non-empty page of fewer than 20 items is reported as the last page.
            if (courseList != null && courseList.size() != 0) {
                if (courseList.size() < 20) {
                    listView.onRefreshComplete(true);
                } else {
                    listView.onRefreshComplete(false);
                }

                // A page-1 response replaces the list, which covers refresh, retry, filter changes
                // and onResume; later pages append.
                if (listQueryEn.index == 1) {
                    courses.clear();
                }
                courses.addAll(courseList);

                courseAdapter.setItems(courses);
                courseAdapter.notifyDataSetChanged();
            } else {
                // An empty page 1 switches the adapter to its empty state. An empty later page
                // keeps the items already shown.
                if (listQueryEn.index == 1) {
                    FLog.d("StudyPlan", "requestStudyPlan() ok. data is empty");
                    listView.onRefreshComplete(true);
                    courseAdapter.setEmpty();
                    courseAdapter.notifyDataSetChanged();
                } else {
                    // Rolls back a failed load-more only if the response is for the page last
                    // requested: if page 3 fails while pageIndex is 3, pageIndex drops to 2, so
                    // the next onLoadMore asks for page 3 again.
                    if (!success && listQueryEn.index == pageIndex) {
                        pageIndex--;
                    }
                    listView.onRefreshComplete(false);
                }
            }
        }

        @Override
        public void onStudyArrangeClassifications(boolean success, ApiResult<List<CourseClassificationEn>> result) {
            // result.data is read before success is checked, so result itself must be non-null
            // even on failure.
            List<CourseClassificationEn> data = result.data;
            if (success) {
                if (data != null && data.size() != 0) {
                    // A full page of 20 leaves load-more open; a shorter page marks labels
                    // exhausted. choiceMode equals CHOICE_MODE_LABEL only after showChoice has
                    // built choiceList, so these calls need no null check.
                    if (data.size() < 20) {
                        labelsExhausted = true;
                        if (choiceMode == CHOICE_MODE_LABEL) {
                            choiceList.onRefreshComplete(true);
                            choiceList.setPullLoadEnable(false);
                        }
                    } else {
                        if (choiceMode == CHOICE_MODE_LABEL) {
                            choiceList.onRefreshComplete(false);
                        }
                    }
                    // Names and entities are appended in the same order, which keeps each new name
                    // aligned with the position - 1 lookup in onItemClick.
                    for (CourseClassificationEn cle : data) {
                        labelOptions.add(cle.name);
                    }
                    if (labelEntities == null) {
                        labelEntities = new ArrayList<>();
                    }
                    labelEntities.addAll(data);

                    // The adapter is refreshed only while the label overlay is open; otherwise the
                    // new names appear the next time showChoice runs.
                    if (choiceMode == CHOICE_MODE_LABEL && choiceAdapter != null) {
                        choiceAdapter.setItems(labelOptions, labelIndex);
                        choiceAdapter.notifyDataSetChanged();
                    }
                } else {
                    labelsExhausted = true;
                    if (choiceMode == CHOICE_MODE_LABEL) {
                        choiceList.setPullLoadEnable(false);
                        choiceList.onRefreshComplete(true);
                    }
                }
            } else {
                // On failure only the overlay's loading state is ended; labelsExhausted stays
                // false, so loading more can be tried again.
                if (choiceList != null) {
                    choiceList.onRefreshComplete(false);
                }
            }
        }

        @Override
        public void onTrainingDetail(boolean success, TrainingCourseEn trainingCourseEn, boolean changedByLearnSolution, String courseId) {
            // A detail change caused by a learning solution reloads the list from page 1.
            if (changedByLearnSolution) {
                onRefresh();
            }
        }
    };

    @Override
    public void onMoreClick() {
        hideChoice();
    }
}
