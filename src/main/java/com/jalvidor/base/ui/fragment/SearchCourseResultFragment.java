/*
 * Runs paged course searches of one search type through StudyApiManager.searchStudyArrange with a
 * page size of 20. search records keyword and page and is the single request path, used by the
 * caller, by retry, refresh and load-more. onCoursesLoaded takes the reply and reads the stored
 * page to decide between replacing and appending, so page must still match the request when the
 * reply arrives. Pull-to-refresh and load-more both start switched off.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.PlanItem;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseResultFragment extends BaseFragment {
    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    private SearchCourseResultAdapter adapter;

    /**
     * From the search_type argument, staying 0 when there are no arguments; sent with every
     * request and exposed by getSearchType.
     */
    private int searchType;

    String keyword;
    /**
     * Last page requested; onLoadMore raises it before searching again.
     */
    int page = 1;
    private List<PlanItem> courses = new ArrayList<PlanItem>();

    public static SearchCourseResultFragment newInstance(int type) {
        SearchCourseResultFragment fragment = new SearchCourseResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            searchType = bundle.getInt("search_type");
        }
        View view = inflater.inflate(R.layout.fragment_search_course_result, container, false);
        initView(view);
        return view;
    }

    private void initView(View root) {

        emptyContainer = (EmptyEmbeddedContainer) root.findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                // Retry restarts at page 1 with the last keyword.
                search(keyword,1);
            }
        });

        //定义控件
        listView = (XListView) root.findViewById(R.id.lv_result);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        //初始化控件
        adapter = new SearchCourseResultAdapter(this, courses);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onPullStart() {
            }

            @Override
            public void onRefresh() {
                search(keyword,1);
            }

            @Override
            public void onLoadMore() {
                // The pre-increment updates the field, and search stores the same value again.
                search(keyword,++page);
            }
        });
    }

    /**
     * LOADING is shown only for page 1 so later pages keep the list visible. The size 20 sent here
     * matches the under-20 check in onCoursesLoaded.
     */
    public void search(String keyword, int page){
        if(1 == page){
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        this.keyword = keyword;
        this.page = page;
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.searchStudyArrange(this.page, 20, this.keyword, this.searchType);
    }
    public int getSearchType(){
        return this.searchType;
    }

    /**
     * Reads the keyword from result.extras (default empty string) for the no-data message, so
     * result and its extras must be non-null. Page 1 clears the list before success is checked, so
     * a failed first page empties it and shows RETRY. Page 1 with 20 items passes false; page 2
     * with 3 appends and passes true.
     */
    public void onCoursesLoaded(boolean success, ApiResult<List<PlanItem>> result){
        String q = result.extras.getString("keyword", "");
        List<PlanItem> data = result.data;
        if(1 == this.page){
            courses.clear();
        }
        if(success) {
            if(data != null) {
                courses.addAll(data);
                if(courses.isEmpty()){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    emptyContainer.setEmptyViewForSearchCourse(q);
                }else{
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                }
                // True when the batch is shorter than the page size of 20.
                listView.onRefreshComplete((data.size() < 20));

            }else{
                // A successful reply with null data does not call onRefreshComplete; RETRY shows
                // only if nothing is held.
                if(courses.isEmpty()){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
            adapter.notifyDataSetChanged();
        }else {
            adapter.notifyDataSetChanged();
            if (courses.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    }
}
