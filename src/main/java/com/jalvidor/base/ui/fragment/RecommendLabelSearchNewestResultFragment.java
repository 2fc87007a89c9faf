/*
 * Lists the newest courses for one classification code, fetched page by page with a counter that
 * starts at 1. loadPage sends the current page to StudyApiManager.loadNewestByClassification;
 * onSearchResult takes replies, ignores those for a different code, and passes the rest to
 * onItemsLoaded. The counter moves forward after each reply that leaves items non-empty and is set
 * back to 1 on refresh or when nothing is found. items is the list given to ElectiveCourseAdapter,
 * changed only by clear and addAll.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.ElectiveCourseAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendLabelSearchNewestResultFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Set from the type_code argument and compared against each reply's code.
     */
    private String typeCode;

    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    private ElectiveCourseAdapter adapter;
    /**
     * The page the next loadPage call will request.
     */
    private int page = 1;
    private ArrayList<OptionalCourseEn> items = new ArrayList<>();

    public static RecommendLabelSearchNewestResultFragment newInstance(String code) {
        Bundle bundle = new Bundle();
        RecommendLabelSearchNewestResultFragment instent = new RecommendLabelSearchNewestResultFragment();
        bundle.putString("type_code", code);
        instent.setArguments(bundle);
        return instent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qa_message, container, false);
        typeCode = getArguments().getString("type_code");
        initView(root);
        return root;
    }

    private void initView(View root) {
        listView = (XListView) root.findViewById(R.id.msg_list);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new ElectiveCourseAdapter(items);
        listView.setAdapter(adapter);
        emptyContainer = (EmptyEmbeddedContainer) root.findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadPage();
            }
        });
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadPage();
    }

    /**
     * Uses page as it stands; onRefresh sets it to 1 beforehand and onItemsLoaded advances it.
     */
    void loadPage() {
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadNewestByClassification(typeCode, page);
    }

    /**
     * With page 1 and 20 results the list is replaced by 20, page becomes 2 and true is not
     * passed; a following page 2 with 4 results appends to 24, page becomes 3 and true is passed.
     */
    private void onItemsLoaded(List<OptionalCourseEn> results) {
        if (results != null) {
            if (page == 1) {
                items.clear();
            }
            items.addAll(results);
            adapter.notifyDataSetChanged();
            if (items.size() == 0) {
                // An empty list puts page back at 1 and shows NODATA.
                page = 1;
                emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            }else {
                page++;
            }
            listView.onRefreshComplete(results.size() >= 20 ? false : true);
        } else {
            // For a null batch only the flag is updated, from the total held; page stays the same.
            listView.onRefreshComplete(items.size() >= 20 ? false : true);
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes onItemsLoaded clear before adding.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public void onPullStart() {
        listView.stopLoadMore();
    }

    /**
     * Ignored unless an activity is set and the fragment is added.
     */
    public void refreshIfAdded() {
        if (mActivity != null && isAdded()) {
            onRefresh();
        }
    }

    public void onSearchResult(boolean success, String typeCode,
                               List<OptionalCourseEn> results) {
        // Clearing the style happens before filtering by code, so replies for other codes also end
        // the loading state.
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if (!typeCode.equals(this.typeCode)) {
            return;
        }
        if (success) {
            onItemsLoaded(results);
        } else if (items.isEmpty()) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
        }
    }
}
