/*
 * Lists the user's exams page by page, with a filter popup that opens from the title. loadExams
 * sends a request through StudyApiManager and sets loading; examListener receives the page, clears
 * loading and either replaces the list (page 1) or appends to it. Only one request runs at a time.
 * If the filter changes while a request is pending, the response is discarded and page 1 of the
 * new filter is requested.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.ExamListAdapter;
import com.jalvidor.base.ui.adapter.SortChoiceAdapter;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 我的考试
 *
 */
public class MyExaminationActivity extends TitlebarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    XListView listView;
    ExamListAdapter adapter;

    private XListView filterListView;
    private SortChoiceAdapter filterAdapter;
    private RelativeLayout filterLayout;

    /**
     * Row of the filter popup that is currently chosen; showFilterPopup passes it to the adapter.
     */
    private int filterIndex;

    /**
     * Last page actually shown. onLoadMore asks for the next page but does not advance this value
     * until that page arrives.
     */
    int pageNumber = 0;

    /**
     * 0, 1 or 2, taken from the position chosen in the popup; any other position falls back to 0.
     */
    private int filterType = 0;

    /**
     * The filter type of the request that is pending or last sent.
     */
    private int loadingType = 0;

    /**
     * True from loadExams until onMyQuizzes; refresh, load-more and filter changes send nothing
     * while it is set.
     */
    boolean loading = false;

    ArrayList<ExamRecord> exams = new ArrayList<ExamRecord>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_examination);
        // The initial title is the first filter label, matching filterIndex 0.
        setTitle(getResources().getStringArray(R.array.my_exam_filter)[0]);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_exam_arrow_down, 0);
        // Converts 10dp to pixels for the gap between the title and its arrow.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        titleTextView.setCompoundDrawablePadding(pad);
        titleTextView.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.list);
        // Kept invisible until the first response arrives, so no empty list shows while loading.
        listView.setVisibility(View.INVISIBLE);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        adapter = new ExamListAdapter(this);
        listView.setAdapter(adapter);
        filterIndex = 0;
        pageNumber = 1;
        // Registered before the first request, so the response cannot arrive without a listener.
        appRuntime.registerObserver(examListener);
        loadExams(filterType, pageNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(examListener);
    }

    private void loadExams(int type, int page) {
        loading = true;
        // loadingType records which filter this request was sent for; onMyQuizzes compares it with
        // filterType to spot a filter change made mid-request.
        loadingType = type;
        showProgress(getString(R.string.loading_data));
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadMyQuizzes(page, type);
    }


    @Override
    protected void onRestoreData(Bundle savedData) {
    }

    @Override
    protected void onSaveData(Bundle out) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // The popup is built on the first tap of the title, then toggled on each later
                // tap.
                if (filterLayout == null)
                    initFilterView();
                if (filterLayout.getVisibility() != View.VISIBLE)
                    showFilterPopup();
                else
                    hideFilterPopup();
                break;
            case R.id.layoutChoiceOrFilter:
                hideFilterPopup();
                break;

        }
    }

    private void initFilterView() {
        // Inflated without attaching, then added to rootView below the title bar, which requires
        // rootView to be a RelativeLayout.
        filterLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.choice_or_filter_layout, (ViewGroup) contentView, false);
        filterLayout.setOnClickListener(this);
        filterListView = (XListView) filterLayout.findViewById(R.id.listChoiceOrFilter);
        // The filter menu is a fixed list, so pull-to-refresh and load-more are turned off.
        filterListView.setPullRefreshEnable(false);
        filterListView.setPullLoadEnable(false);
        filterListView.setOnItemClickListener(this);
        filterAdapter = new SortChoiceAdapter();
        filterListView.setAdapter(filterAdapter);
        filterLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.title_rl);
        ((RelativeLayout) rootView).addView(filterLayout, params);
    }

    /**
     * The rows are rebuilt from the string array every time the popup opens. The arrow flips up,
     * and hideFilterPopup flips it back down.
     */
    private void showFilterPopup() {
        if (filterLayout.getVisibility() != View.VISIBLE) {
            filterLayout.setVisibility(View.VISIBLE);
        }
        LinkedList<String> list = new LinkedList<String>();
        String[] strs = getResources().getStringArray(R.array.my_exam_filter);
        for (String str : strs) {
            list.add(str);
        }
        filterAdapter.setItems(list, filterIndex);
        filterAdapter.notifyDataSetChanged();
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_exam_arrow_up, 0);
    }

    private void hideFilterPopup() {
        if (filterLayout.getVisibility() != View.INVISIBLE)
            filterLayout.setVisibility(View.INVISIBLE);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_exam_arrow_down, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            // Only rows tagged with an ExamRecord open the detail screen; rows without that tag
            // are ignored.
            Object tag = view.getTag();
            if (tag instanceof ExamRecord) {
                ExamRecord exam = (ExamRecord) tag;
                ExamDetailActivity.start(this, exam.quiz_id, exam.name, exam.solution_id, exam.getPlan().getId(), exam.getPlan().getName());
            }
        } else if (parent == filterListView) {
            // The index stored on the row's tag, if present, takes precedence over the position
            // reported by the click.
            Object tag = view.getTag(R.id.tv_position);
            if (tag instanceof Integer)
                position = (Integer) tag;
            filterIndex = position;
            FLog.d("MyExam", "onItemClick() posi=" + position);
            TextView itemtv = (TextView) view.findViewById(R.id.sort_type_text);
            String str = itemtv.getText().toString();
            // The title shows the chosen row's own label, and the popup closes before the reload.
            titleTextView.setText(str);
            hideFilterPopup();
            switch (position) {
                case 1:
                    filterType = 1;
                    break;
                case 2:
                    filterType = 2;
                    break;
                default :
                    filterType = 0;
                    break;
            }
            // If a load is still pending, the request for the new filter is sent once its
            // response arrives.
            if (!loading) {
                pageNumber = 1;
                loadExams(filterType, pageNumber);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1 of the current filter.
        if (!loading) {
            pageNumber = 1;
            loadExams(filterType, pageNumber);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            // pageNumber is only advanced once the page has arrived
            loadExams(filterType, pageNumber + 1);
        }
    }

    @Override
    public void onPullStart() {
        // When a pull starts, any load-more in progress is stopped first.
        listView.stopLoadMore();
    }

    private StudyApiResponseObserver examListener = new StudyApiResponseObserver() {

        @Override
        public void onMyQuizzes(boolean suc, int page, int type, ArrayList<ExamRecord> examRecords) {

            loading = false;
            dismissProgress();
            // The response belongs to a filter the user has since left. For example, type 0 is
            // loading and the user picks the third row: filterType becomes 2 but no request is
            // sent. When the type-0 page arrives, it is dropped and page 1 of type 2 is requested.
            if (loadingType != filterType) {
                pageNumber = 1;
                loadExams(filterType, pageNumber);
                return;
            }
            if (listView.getVisibility() != View.VISIBLE)
                listView.setVisibility(View.VISIBLE);
            if (suc && examRecords != null) {
                if (examRecords.size() == 0) {
                    // An empty page keeps pageNumber at 1 or above; an empty first page also
                    // clears whatever list was shown.
                    pageNumber = Math.max(pageNumber - 1, 1);
                    //若皆为首页且无数据则清空
                    if (page == 1) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    listView.onRefreshComplete(true);
                    return;
                }
                // Passes true when fewer than 20 records came back, so 20 records give false and
                // 13 give true.
                listView.onRefreshComplete(examRecords.size() < 20);
                // Page 1 replaces the accumulated list; any later page is appended to it.
                if (page == 1) {
                    exams.clear();
                }
                exams.addAll(examRecords);
                adapter.setExams(exams);
                adapter.notifyDataSetChanged();
                pageNumber = page;
            } else {
                loading = false;
                if (listView.getVisibility() != View.VISIBLE)
                    listView.setVisibility(View.VISIBLE);
                dismissProgress();
                listView.onRefreshComplete(true);
                adapter.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 1;
            }
        }

    };
}
