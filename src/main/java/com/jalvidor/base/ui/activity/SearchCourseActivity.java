/*
 * Lets the user search courses by keyword, shows the results split across two tabs, and keeps a
 * short list of recent keywords. A search starts from the keyboard's send or done action, the
 * Enter key, or a tap on a history row. Each of these sets keyword and calls performSearch, which
 * records the keyword, swaps the history panel for the results panel and asks every result
 * fragment for page 1. Results arrive asynchronously in searchResultListener and go to the
 * fragment whose search type matches the reply's status extra. History is requested on create,
 * arrives in historyListener, and is written back on stop and when cleared.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.KeywordFilter;
import com.jalvidor.base.common.entity.PlanItem;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.thirdpart.pager.TabPageIndicator;
import com.jalvidor.base.ui.adapter.TabFragmentAdapter;
import com.jalvidor.base.ui.fragment.SearchCourseResultFragment;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索页面
 */
public class SearchCourseActivity extends TitlebarActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.StyledIndicators);
		setContentView(R.layout.activity_search_course);
		// Both observers are registered before any request is fired, so the history reply and
		// later search replies can be received; onDestroy unregisters them.
		appRuntime.registerObserver(historyListener);
		appRuntime.registerObserver(searchResultListener);
		// Order matters here: initViews creates historyList and historyAdapter, which
		// historyListener uses when the loadHistory reply arrives, and initTabs fills the
		// fragments list that performSearch and searchResultListener iterate.
		initViews();
		loadHistory();
		initTabs();
	}

	EditText searchEditText;
	String keyword;
	View clearButton;

	public static void start(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, SearchCourseActivity.class);
			context.startActivity(intent);
		}
	}

	private ViewPager tabPager;
	private TabPageIndicator tabIndicator;
	private String[] tabTitles;
	/**
	 * Result fragments in tab order, unfinished first and then finished, matching the order of
	 * tabTitles.
	 */
	List<SearchCourseResultFragment> fragments = new ArrayList<>(2);

	private int currentTab = 0;
	private SearchCourseResultFragment finishedFragment = null;
	private SearchCourseResultFragment unfinishedFragment = null;
	private LinearLayout searchHolder;

	private void initTabs() {
		// newInstance receives 1 for the finished tab and 0 for the unfinished tab; the list
		// order, not the creation order, decides tab position.
		finishedFragment = SearchCourseResultFragment.newInstance(1);
		unfinishedFragment = SearchCourseResultFragment.newInstance(0);
		fragments.add(unfinishedFragment);
		fragments.add(finishedFragment);
		tabTitles = new String[] { getString(R.string.no_finish), getString(R.string.already_finish) };
		TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, null,
				fragments);
		tabPager = (ViewPager) findViewById(R.id.tab_pager);
		tabPager.setAdapter(tabFragmentAdapter);
		// The offscreen limit equals the tab count (2), so the ViewPager keeps both fragments
		// alive and the hidden tab can still take its results.
		tabPager.setOffscreenPageLimit(tabTitles.length);

		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		tabIndicator.setViewPager(tabPager);
		tabIndicator.setCurrentItem(currentTab);
	}

	/**
	 * 监听课程搜索结果
	 */
	private StudyApiResponseObserver searchResultListener = new StudyApiResponseObserver() {
		@Override
		public void onStudyArrangeSearch(boolean success, ApiResult<List<PlanItem>> result) {
			// A reply without a status extra yields -1, and it then reaches only a fragment whose
			// getSearchType returns -1; a status of 0 goes only to the fragment reporting type 0.
			int status = result.extras.getInt("status", -1);
			for (SearchCourseResultFragment fragment : fragments) {
				if (status == fragment.getSearchType()) {
					fragment.onCoursesLoaded(success, result);
				}
			}
		}
	};

	LinearLayout historyHolder;
	List<KeywordFilter> historyList = null;
	SearchCourseHistoryAdapter historyAdapter = null;

	private void initViews() {
		setTitle(R.string.course_search);
		historyList = new ArrayList<KeywordFilter>();
		historyAdapter = new SearchCourseHistoryAdapter(this);
		historyHolder = (LinearLayout) findViewById(R.id.ll_history_holder);
		searchHolder = (LinearLayout) findViewById(R.id.ll_search_holder);

		searchEditText = (EditText) findViewById(R.id.search_edittext);
		searchEditText.setHint(R.string.search);

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
				boolean handled = false;
				// Only SEND and DONE trigger a search; any other IME action returns false so the
				// default handling runs.
				if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE) {
					keyword = searchEditText.getText().toString();
					BaseActivity.closeInputMethod(SearchCourseActivity.this);
					performSearch();
					handled = true;
				}
				return handled;
			}
		});

		searchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the key-down half of Enter is acted on, so one press does not search once
				// for down and again for up.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					keyword = searchEditText.getText().toString();
					BaseActivity.closeInputMethod(SearchCourseActivity.this);
					performSearch();
					handled = true;
				}
				return handled;
			}
		});

		searchEditText.addTextChangedListener(new KeywordTextWatcher(this));
		searchEditText.setOnClickListener(this);
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cursor is shown only while the field has focus.
				searchEditText.setCursorVisible(hasFocus);
			}
		});
		findViewById(R.id.clear_btn).setOnClickListener(this);

		clearButton = findViewById(R.id.iv_search_clean);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);

		ListView historyListView = (ListView) findViewById(R.id.list_history);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInputMethod(SearchCourseActivity.this);
				// Returning false leaves the touch to the list, so scrolling and item clicks still
				// work; the only added effect is hiding the keyboard.
				return false;
			}
		});
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeywordFilter item = historyAdapter.getHistoryItem(position);
				if (item != null) {
					keyword = item.keyword;
					searchEditText.setText(keyword);
					// Puts the cursor after the last character; for the keyword "java" the
					// selection is 4.
					final int position2 = keyword.length();
					searchEditText.setSelection(position2);
					BaseActivity.closeInputMethod(SearchCourseActivity.this);
					performSearch();
				}
			}
		});
	}

	final void performSearch() {
		// The keyword is recorded before the panels swap and the fragments are asked to search.
		saveHistory();
		setSearchMode(true);
		for (SearchCourseResultFragment fragment : fragments) {
			// Every fragment gets the same keyword and page 1; searchResultListener then sorts the
			// replies by status.
			fragment.search(keyword, 1);
		}
	}

	private void setSearchMode(boolean isSearchMode) {
		// The results panel and the history panel are always shown one at a time.
		searchHolder.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
		historyHolder.setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
	}

	private void saveHistory() {
		KeywordFilter filter = new KeywordFilter();
		filter.keyword = keyword;
		if (null == historyList) {
			historyList = new ArrayList<KeywordFilter>();
		}
		// ArrayList contains and remove rely on KeywordFilter equality, so a repeated keyword is
		// moved to the front rather than stored twice.
		if (historyList.contains(filter)) {
			historyList.remove(filter);
		}
		historyList.add(0, filter);
		// Keeps the ten newest keywords: with ten stored, adding one gives eleven and the oldest,
		// at the end, is dropped.
		if (historyList.size() > 10) {
			historyList.remove(historyList.size() - 1);
		}
		// Only the adapter is refreshed here; the list is persisted in onStop or clearHistory.
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Fires the request on the manager at index 4; the stored keywords come back through
	 * historyListener, not as a return value.
	 */
	private void loadHistory() {
		((CourseEventManager) appRuntime.getManager(4)).fireGetSearchCourseData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_btn) {
			showClearHistoryDialog();
		} else if (v.getId() == R.id.iv_search_clean) {
			// Emptying the field also returns the screen from results to the history panel.
			searchEditText.setText("");
			setSearchMode(false);
		} else if (v.getId() == R.id.search_edittext) {
			searchEditText.setCursorVisible(true);
			searchEditText.setFocusable(true);
			searchEditText.setFocusableInTouchMode(true);
		}
	}

	private void showClearHistoryDialog() {
		MessageDialog.showTwoButtons(activity, getString(R.string.dlg_title), getString(R.string.clear_search_history),
				getString(R.string.okay), new OnDialogButtonListener() {
					@Override
					public void onButtonClick(MessageDialog dialog, View v) {
						clearHistory();
					}
				}, getString(R.string.cancel), null);
	}

	final void clearHistory() {
		// The emptied list is persisted at once rather than waiting for onStop, and the history
		// panel is hidden.
		historyList.clear();
		((CourseEventManager) appRuntime.getManager(4))
				.firePutSearchCourseKeyword(historyList);
		historyAdapter.notifyDataSetChanged();
		historyHolder.setVisibility(View.GONE);
	}

	/**
	 * 读取搜索历史记录
	 */
	private CourseEventObserver historyListener = new CourseEventObserver() {
		@Override
		public void onGetCourseSearchData(ApiResult<List<KeywordFilter>> result) {
			List<KeywordFilter> restoreData = result.data;
			if (null != restoreData && !restoreData.isEmpty()) {
				// Restored entries are appended to whatever historyList already holds; a null or
				// empty reply hides the history panel.
				historyList.addAll(restoreData);
				historyAdapter.notifyDataSetChanged();
				historyHolder.setVisibility(View.VISIBLE);
			} else {
				historyHolder.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// 保存搜索历史
		CourseEventManager courseEventManager = (CourseEventManager) appRuntime
				.getManager(4);
		// The history is written each time the activity stops, so keywords added since the last
		// save are kept.
		courseEventManager.firePutSearchCourseKeyword(historyList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(historyListener);
		appRuntime.unregisterObserver(searchResultListener);
	}
}
