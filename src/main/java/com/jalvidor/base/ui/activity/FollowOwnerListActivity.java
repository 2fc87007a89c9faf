/*
 * Shows a pull-to-refresh list of the questions one user follows. The user id and display name
 * arrive as intent extras set by start. Pages are requested through the manager at appRuntime slot
 * 3, and the answers come back asynchronously to dataListener, which is registered in onCreate and
 * unregistered in onDestroy. Answers are written into questionList, which the adapter displays.
 * The empty container shows loading, normal, no-data or retry depending on whether questionList is
 * empty when each answer arrives, and a result from a child screen patches the counts of one
 * matching row in place.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class FollowOwnerListActivity extends TitlebarActivity implements IXListViewListener {
	XListView listView;
	String userId;
	FollowAdapter adapter;
	ArrayList<LGQuestionFollowEn> questionList;
	EmptyEmbeddedContainer emptyContainer;

	/**
	 * The extra keys here must match the ones read in onCreate; the user name is only used as the
	 * title.
	 */
	public static void start(Context context, String userid, String userName) {
		Intent intent = new Intent();
		intent.setClass(context, FollowOwnerListActivity.class);
		intent.putExtra("INTENT_EXTRA_USERID", userid);
		intent.putExtra("EXTRA_INTENT_UNAME", userName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_owner_ask_list);
		// Registered before initViews starts the first load, so the observer is in place when that
		// answer is delivered.
		appRuntime.registerObserver(dataListener);

		userId = getIntent().getStringExtra("INTENT_EXTRA_USERID");
		String nameString = getIntent().getStringExtra("EXTRA_INTENT_UNAME");
		setTitle(nameString);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(dataListener);
	}

	void initViews() {
		listView = (XListView) findViewById(R.id.subject_list);
		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		emptyContainer.setEmptyInterface(new EmptyRetryListener() {

			@Override
			public void onRetry() {
				loadFirstPage();
			}

		});
		this.setupList();
	}

	void setupList() {
		// The same list object is handed to the adapter; the listener mutates it and then calls
		// notifyDataSetChanged to refresh the rows.
		questionList = new ArrayList<LGQuestionFollowEn>();
		adapter = new FollowAdapter(this, questionList);

		// Only pull-to-refresh is enabled here; loadMore is still reached through onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		loadFirstPage();
	}

	final void loadFirstPage() {
		// The loading placeholder appears only on an empty list, so a refresh over existing rows
		// keeps them on screen.
		if (questionList.size() == 0) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		}
		StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
		// Offset 0L requests the first page; the listener clears the list when an answer carries
		// offset 0.
		manager.loadFollowedQuestions(userId, 0L);
	}

	private void loadMore() {
		// The next page starts after the id of the last loaded item, e.g. a last item with id 512
		// asks for the page after 512; with no items nothing is requested.
		if (questionList.size() > 0) {
			StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
			manager.loadFollowedQuestions(userId, questionList.get(questionList.size() - 1).getId());
		}
	}

	private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

		@Override
		public void onFollowedQuestions(boolean seccess, String msg, long offset, ArrayList<LGQuestionFollowEn> followList) {
			// Answers for other users are dropped: msg is compared with userId, and
			// TextUtils.equals treats two nulls as equal.
			if (!TextUtils.equals(userId, msg)) {
				return;
			}
			emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

			if (seccess) {
				if (followList != null) {
					// A first-page answer replaces the list; any other offset appends to it.
					if (offset == 0) {
						questionList.clear();
					}
					questionList.addAll(followList);
					adapter.notifyDataSetChanged();

					if (questionList.isEmpty()) {
						emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
					}
					// Passes true when the page holds fewer than 20 items, e.g. 7 items gives true
					// and 20 gives false.
					listView.onRefreshComplete(followList.size() < 20);
				} else {
					listView.onRefreshComplete(false);

					if (questionList.isEmpty()) {
						emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
					}
				}
			} else {
				// The retry state is shown only when nothing is listed, so a failure over a
				// non-empty list leaves the existing rows visible.
				listView.onRefreshComplete(false);

				if (questionList.isEmpty()) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	@Override
	public void onPullStart() {
		// Starting a pull stops any pending load-more.
		listView.stopLoadMore();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 12345 that carries an LGProblemEn under data_result
		// is applied.
		if (resultCode == RESULT_OK && requestCode == 12345) {
			if (data != null) {
				LGProblemEn order = data.getParcelableExtra("data_result");
				if (order != null) {
					// Child views exist only for visible rows, so the position is shifted by the
					// first visible one, e.g. item 5 with first visible position 3 maps to child 5
					// + 1 - 3 = 3.
					int indexstart = listView.getFirstVisiblePosition();
					for (int i = 0; i < questionList.size(); i++) {
						LGQuestionFollowEn model = questionList.get(i);
						if (model.getQuestionId() == order.id) {
							model.setView_cnt(order.view_cnt + "");
							model.setAnswerCnt(order.answer_cnt + "");
							// the list header occupies the first child, hence the + 1
							View view = listView.getChildAt(i + 1 - indexstart);
							adapter.refreshCounts(view, i);
							// Only the first question with a matching id is updated.
							break;
						}
					}
				}
			}
		}
	}
}
