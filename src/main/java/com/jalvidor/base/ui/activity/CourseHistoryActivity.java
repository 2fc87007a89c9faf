/*
 * Shows the user's viewing history as a paged list, with an edit mode for deleting several entries
 * at once. loadHistory requests pageIndex through StudyApiManager, and onViewHistory either
 * replaces the list (page 1) or appends to it. A page shorter than 20 items marks the end of the
 * data. In edit mode, selectedMap holds selection flags keyed by list position. Delete sends the
 * selected entries, and onViewHistoryDeleted removes them locally and leaves edit mode. Tapping a
 * row outside edit mode opens a detail screen chosen by the entry's task type.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class CourseHistoryActivity extends TitlebarActivity implements View.OnClickListener, XListView.IXListViewListener {
	EmptyEmbeddedContainer emptyContainer = null;
	XListView listView = null;
	private LinearLayout deleteBar = null;
	Button deleteButton = null;
	Button selectAllButton = null;
	/**
	 * A format pattern such as "<delete text>(%d)"; with 3 rows selected, the button reads
	 * "<delete text>(3)".
	 */
	String deleteFormat;

	List<CourseHistoryEn> historyList = new ArrayList<>();
	/**
	 * The 1-based page last requested or loaded; onViewHistory rolls it back when a page comes
	 * back empty.
	 */
	int pageIndex = 1;
	CourseHistoryAdapter adapter = null;
	boolean editMode = false;
	/**
	 * Set once a page returns fewer than 20 items; it keeps pull-to-load-more disabled.
	 */
	boolean noMoreData = false;

	/**
	 * Selection flags keyed by position in historyList; missing keys are read as false.
	 */
	SparseArray<Boolean> selectedMap = new SparseArray<>();

	int selectedCount = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_history);
		deleteFormat = getString(R.string.delete) + "(%d)";
		setTitle(getResources().getString(R.string.course_history));

		setTitlebarShowTextOrDrawable(2, 1);
		setTitlebarText(2, R.string.edit);
		setTitlebarClickListener(2, new ViewLongClickListener() {
			@Override public boolean onViewLongClick(View v) {
				// Toggles edit mode.
				editMode = !editMode;
				refreshEditState();
				return true;
			}
		});

		// Registered before initViews, because initViews ends by sending the first history
		// request.
		appRuntime.registerObserver(dataListener);

		// 初始化基本信息
		initViews();
	}

	final void refreshEditState() {
		// Load-more is allowed only outside edit mode and while more pages may exist; refresh is
		// disabled during editing.
		listView.setPullLoadEnable(!editMode && !noMoreData);
		listView.setPullRefreshEnable(!editMode);
		deleteBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
		setTitlebarText(2, editMode ? R.string.finish : R.string.edit);
		// The selection is cleared only when edit mode is entered with a non-empty list.
		if (historyList.size() > 0 && editMode) {
			selectedCount = 0;
			selectedMap.clear();
		}
		deleteButton.setText(String.format(deleteFormat, selectedCount));
		selectAllButton.setText(editMode ? getString(R.string.select_all) : getString(R.string.un_select_all));
	}

	private void initViews() {
		adapter = new CourseHistoryAdapter(this);
		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		listView = (XListView) findViewById(R.id.lv_history);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);

		deleteBar = (LinearLayout) findViewById(R.id.ll_delete);
		selectAllButton = (Button) findViewById(R.id.select_all_btn);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		emptyContainer.setEmptyInterface(new EmptyRetryListener() {
			@Override public void onRetry() {
				// A retry always restarts from the first page.
				pageIndex = 1;
				loadHistory();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!editMode) {
					// The click position is shifted by one because the list's header row counts as
					// position 0.
					CourseHistoryEn en = (CourseHistoryEn) adapter.getItem(position - 1);
					// Each task type opens its own detail screen; any other type does nothing.
					if (en.task_type.equals("course")) {
						CourseDetailActivity.startCourseInPlan(CourseHistoryActivity.this, en.getPlan().getId(),
								en.task_id);
					}
					else if(en.task_type.equals("trainingClass")){
						TrainingCourseDetailActivity.start(CourseHistoryActivity.this,String.valueOf(en.task_id));
					}
					else if (en.task_type.equals("exam")||en.task_type.equals("quiz")) {
						ExamDetailActivity.start(CourseHistoryActivity.this,String.valueOf(en.task_id),en.name,en.solution_id,en.getPlan().getId(),en.getPlan().getName());
					}else if(en.task_type.equals("solution")){
						SolutionCourseDetailActivity.start(CourseHistoryActivity.this,String.valueOf(en.getPlan().getId()),String.valueOf(en.task_id));
					}
				}
			}
		});
		loadHistory();
	}

	final void loadHistory() {
		emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
		((StudyApiManager) appRuntime.getManager(3)).loadViewHistory(pageIndex);
	}

	@Override public void onRefresh() {
		pageIndex = 1;
		loadHistory();
	}

	@Override public void onLoadMore() {
		// pageIndex is advanced before the request; if that page comes back empty, onViewHistory
		// steps it back.
		pageIndex++;
		loadHistory();
	}

	@Override public void onPullStart() {

	}

	@Override public void onClick(View v) {
		// Both buttons act only in edit mode.
		if (!editMode) return;
		if (v == deleteButton) {
			// Only the request is sent here; historyList is changed in onViewHistoryDeleted once
			// the server confirms.
			ArrayList<CourseHistoryEn> deleteList = new ArrayList<>();
			for (int i = 0; i < historyList.size(); i++) {
				if (selectedMap.get(i, false)) deleteList.add(historyList.get(i));
			}
			((StudyApiManager) appRuntime.getManager(3)).deleteViewHistory(deleteList);
		} else if (v == selectAllButton) {
			// If not every row is selected, all rows get selected; otherwise all are cleared. With
			// 5 rows and 3 selected, all 5 become selected and the count is 5. With 5 of 5
			// selected, the count drops to 0.
			boolean checked = selectedCount != historyList.size();
			for (int i = 0; i < historyList.size(); i++) {
				selectedMap.put(i, checked);
			}
			((TextView) v).setText(checked ? getString(R.string.un_select_all) : getString(R.string.select_all));
			adapter.notifyDataSetChanged();
			selectedCount = checked ? historyList.size() : 0;
			deleteButton.setText(String.format(deleteFormat, selectedCount));
		}
	}

	private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

		@Override public void onTrainingDetail(boolean succ, TrainingCourseEn course, boolean isNeedAddDouble, String message){
			// When isNeedAddDouble is set, the list is reloaded from page 1.
			if(isNeedAddDouble) {
				onRefresh();
			}
		};


		@Override public void onViewHistory(boolean succ, int page, ArrayList<CourseHistoryEn> list) {
			// Page 1 replaces the list and resets the end-of-data flag; later pages append.
			if (page == 1) {
				noMoreData = false;
				historyList.clear();
			}
			if (list != null) {
				historyList.addAll(list);
				if (list.size() == 0 && page == 1) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
				}
				listView.onRefreshComplete(list.size() < 20);
				noMoreData = list.size() < 20;
				adapter.notifyDataSetChanged();
			} else {
				emptyContainer.setType(page == 1 ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
				listView.onRefreshComplete(noMoreData);
				adapter.notifyDataSetChanged();
			}
			// A non-empty page becomes the current one. An empty or null page rolls back by one,
			// but not below 1: if load-more asks for page 4 and gets nothing, pageIndex returns to
			// 3.
			if (list != null && list.size() > 0) {
				pageIndex = page;
			} else {
				pageIndex = Math.max(1, page - 1);
			}
		}

		@Override public void onViewHistoryDeleted(boolean succ) {
			if (succ) {
				// Rows are removed from the end backwards so the indices of rows not yet checked
				// stay valid.
				for (int i = historyList.size() - 1; i >= 0; i--) {
					if (selectedMap.get(i, false)) {
						historyList.remove(i);
						selectedCount--;
					}
				}
				// Delete is only sent from edit mode, so this flip turns editing back off, and
				// refreshEditState updates the bars.
				editMode = !editMode;
				refreshEditState();
				adapter.notifyDataSetChanged();
				ToastUtil.showToast(CourseHistoryActivity.this, getString(R.string.delete_success));
			} else {
				ToastUtil.showToast(CourseHistoryActivity.this, getString(R.string.delete_fail));
			}
		}
	};

	@Override protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(dataListener);
	}
}
