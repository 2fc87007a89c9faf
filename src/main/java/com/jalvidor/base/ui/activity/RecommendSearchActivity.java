/*
 * Runs a course search by keyword and keeps a per-user search history in a local ORMLite table.
 * Typing a keyword and pressing search or Enter sets keyWord, and search then requests a page from
 * the study manager, saves the keyword and reloads the history. The observer's onCoursesSearch
 * appends each returned page to searchResults. The observer also drops replies for an outdated
 * keyword and advances pageIndex while pages come back full, which lets load-more fetch the next
 * page. showSearchResult switches the screen between the result list and the history list, and the
 * history panel is hidden whenever no history is stored.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.common.db.BaseDataHelper;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.ElectiveCourseAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.SearchHistoryEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecommendSearchActivity extends TitlebarActivity implements View.OnClickListener {
    /**
     * Replaced whole by loadHistory on each refresh; holds at most 20 entries for the current
     * user, newest first.
     */
    List<SearchHistoryEn> historyList = new ArrayList<>();
    List<OptionalCourseEn> searchResults = new ArrayList<>();
    EditText searchEditText;
    XListView resultList;
    View clearButton;
    LayoutInflater inflater;
    EmptyEmbeddedContainer emptyContainer;
    String keyWord;
    /**
     * The 1-based page that the next request will ask for; search(true) resets it and each full
     * page advances it.
     */
    int pageIndex = 1;

    private RecommendHistoryAdapter historyAdapter;
    ElectiveCourseAdapter resultAdapter;
    private View historyHolder;
    private View searchHolder;
    private String userId;

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onCoursesSearch(boolean success, String k, List<OptionalCourseEn> list) {
            // The loading state and the list's header and footer are reset on every reply before
            // any filtering, so a stale or failed reply still ends the spinner.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            resultList.resetHeader();
            resultList.stopLoadMore();
            // On a first-page reply the old results are cleared, even when that reply is later
            // ignored as stale.
            if (pageIndex == 1) {
                searchResults.clear();
            }
            // Ignore results for a keyword that is no longer current
            if (k == null || !k.equals(keyWord)) {
                return;
            }
            // A failed reply leaves the normal empty state in place, not the retry state.
            if (!success) {
                return;
            }
            int count = list.size();
            searchResults.addAll(list);
            // A short page means there is nothing more to fetch. For example, a full first page
            // turns on load-more and moves pageIndex to 2, so the next onLoadMore asks for page 2.
            if (count < Constant.COUNT_PER_PAGE) {
                resultList.setPullLoadEnable(false);
            } else {
                resultList.setPullLoadEnable(true);
                pageIndex += 1;
            }
            if (searchResults.size() == 0) {
                resultAdapter.notifyDataSetChanged();
                // When nothing was found, the no-results view is shown; tapping it switches back
                // to the history list.
                emptyContainer.setType(EmptyStyle.EmptyStyle_NOSEARCH, new EmptyStyle.EmptyListener() {
                    @Override
                    public void onClick(View view) {
                        showSearchResult(false);
                    }
                });
            } else {
                resultAdapter.notifyDataSetChanged();
            }
        }
    };

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, RecommendSearchActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.se_search_layout);
        setTitle(R.string.course_search);
        inflater = getLayoutInflater();

        // Read before initViews, because refreshHistory queries the history table by this user id.
        userId = UserInfo.getInstance(this).user_id;
        appRuntime.registerObserver(dataListener);
        initViews();
    }

    private void initViews() {
        initWidgets();
        refreshHistory();
    }

    private void initWidgets() {
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.setHint(R.string.search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = searchEditText.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false lets the editor still run its default handling for the
                    // action.
                    keyWord = key;
                    search(true);
                }
                return false;
            }
        });
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event starts a search, so one press of Enter does not search
                // twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = searchEditText.getText().toString();
                    keyWord = key;
                    search(true);
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new RecommendSearchTextWatcher(this));
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchResult(false);
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the history is shown first. The clear button follows whether
                // there is text, and the view returns to the results if any are already loaded.
                if (!hasFocus) {
                    return;
                }
                showSearchResult(false);
                String key = searchEditText.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    clearButton.setVisibility(View.GONE);
                    return;
                }
                clearButton.setVisibility(View.VISIBLE);
                if (searchResults.size() > 0) {
                    showSearchResult(true);
                }
            }
        });

        clearButton = findViewById(R.id.iv_search_clean);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);

        historyHolder = findViewById(R.id.ll_history_holder);
        // This local ListView shadows the historyList field within initWidgets.
        ListView historyList = (ListView) findViewById(R.id.list_history);
        historyList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the history list hides the keyboard; returning false keeps normal
                // scrolling and item clicks.
                closeInputMethod(RecommendSearchActivity.this);
                return false;
            }
        });
        historyAdapter = new RecommendHistoryAdapter(this);
        historyList.setAdapter(historyAdapter);

        TextView clearBtn = (TextView) historyHolder.findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(this);

        searchHolder = findViewById(R.id.ll_search_holder);
        resultList = (XListView) searchHolder.findViewById(R.id.lv_result);
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(false);
        resultAdapter = new ElectiveCourseAdapter(searchResults);
        resultList.setAdapter(resultAdapter);
        resultList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // pull to refresh is disabled
            }

            @Override
            public void onPullStart() {
            }

            @Override
            public void onLoadMore() {
                ((StudyApiManager) appRuntime.getManager(3)).searchCoursesByName(keyWord, pageIndex);
            }
        });

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {

            @Override
            public void onRetry() {
                // A retry keeps pageIndex and the loaded results, so it asks again for the same
                // page.
                search(false);
            }
        });
    }

    // Switches between the result list and the search history
    private void showSearchResult(boolean visibility) {
        if (visibility) {
            historyHolder.setVisibility(View.GONE);
            searchHolder.setVisibility(View.VISIBLE);
        } else {
            searchHolder.setVisibility(View.GONE);
            // The history panel appears only when at least one saved keyword exists.
            if (historyList == null || historyList.size() <= 0) {
                historyHolder.setVisibility(View.GONE);
            } else {
                historyHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    final void refreshHistory() {
        loadHistory();
        if (historyList != null) {
            // This only hides an empty panel; showing a non-empty one is left to showSearchResult.
            if (historyList.size() == 0) {
                historyHolder.setVisibility(View.GONE);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void loadHistory() {
        BaseDataHelper dataHelper = BaseDataHelper.getInstance(this);
        try {
            QueryBuilder<SearchHistoryEn, ?> queryBuilder = dataHelper.getDao(SearchHistoryEn.class).queryBuilder();
            // Limited to the current user, ordered newest first by time and capped at 20 rows. If
            // the query fails, historyList keeps its previous contents.
            queryBuilder.where().eq("userId", userId);
            queryBuilder.orderBy("time", false);
            queryBuilder.limit(20l);
            historyList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void saveHistory(String keyWord) {
        BaseDataHelper dataHelper = BaseDataHelper.getInstance(this);
        try {
            Dao<SearchHistoryEn, Integer> daoE = dataHelper.getDao(SearchHistoryEn.class);
            DeleteBuilder<SearchHistoryEn, Integer> deleteBuilder = daoE.deleteBuilder();
            // Any earlier row with the same user and keyword is deleted first, so a repeated
            // keyword moves to the top instead of appearing twice.
            deleteBuilder.where().eq("userId", userId).and().eq("keyWord", keyWord);
            deleteBuilder.delete();
            SearchHistoryEn historyEn = new SearchHistoryEn();
            historyEn.keyWord = keyWord;
            historyEn.userId = userId;
            historyEn.time = new Date().getTime();
            daoE.createOrUpdate(historyEn);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    final void clearHistory() {
        BaseDataHelper dataHelper = BaseDataHelper.getInstance(this);
        try {
            Dao<SearchHistoryEn, Integer> daoE = dataHelper.getDao(SearchHistoryEn.class);
            DeleteBuilder<SearchHistoryEn, Integer> deleteBuilder = daoE.deleteBuilder();
            // Deletes every history row of the current user only; other users' history stays.
            deleteBuilder.where().eq("userId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    final void search(boolean fromStart) {
        // Empty or whitespace-only keywords are rejected with a toast before any state changes.
        if (TextUtils.isEmpty(keyWord) || keyWord.trim().length() <= 0) {
            ToastUtil.showToast(this, getString(R.string.input_course_keyword));
            return;
        }
        showSearchResult(true);
        // A new search starts again at page 1 with an empty list and the loading view; a retry
        // (fromStart false) skips this.
        if (fromStart) {
            pageIndex = 1;
            searchResults.clear();
            resultAdapter.notifyDataSetChanged();
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        ((StudyApiManager) appRuntime.getManager(3)).searchCoursesByName(keyWord, pageIndex);
        closeInputMethod(this);

        // The keyword is saved and the history reloaded after the request is sent, whether or not
        // the search succeeds.
        saveHistory(keyWord);
        refreshHistory();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_btn) {
            confirmClearHistory();
        } else if (v.getId() == R.id.iv_search_clean) {
            // Only the text and the view change; keyWord and the loaded results are kept.
            searchEditText.setText("");
            showSearchResult(false);
        }
    }

    private void confirmClearHistory() {
        // Nothing is deleted until the okay button is pressed; cancel has no listener and just
        // closes the dialog.
        MessageDialog.showTwoButtons(activity, getString(R.string.dlg_title), getString(R.string.clear_search_history), getString(R.string.okay), new OnDialogButtonListener() {
            @Override
            public void onButtonClick(MessageDialog dialog, View v) {
                clearHistory();
                refreshHistory();
            }
        }, getString(R.string.cancel), null);
    }
}
