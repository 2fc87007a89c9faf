/*
 * Lists the user's exchange records in pages of 20, each page asked for by the id of the last
 * record already loaded. loadHistory sends the request, and onExchangeHistory appends the page to
 * items, moves lastId forward and refreshes the adapter. The first load runs from onCreate, later
 * ones from onLoadMore or the retry button. The empty container shows loading, no data or retry
 * according to the result and to whether items is empty.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ExchangeRecordEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class MallExchangeHistoryActivity extends TitlebarActivity implements IXListViewListener {

	XListView listView;
	MallExchangeHistoryAdapter adapter;

	/**
	 * The same list is handed to the adapter, so appending to it and calling notifyDataSetChanged
	 * is what updates the rows.
	 */
	List<ExchangeRecordEn> items = new ArrayList<ExchangeRecordEn>();

	/**
	 * 0 for the first page, then the id of the last record in items, used as the starting point of
	 * the next request.
	 */
	int lastId = 0;
	EmptyEmbeddedContainer emptyContainer;

	private ApiResponseObserver listener = new ApiResponseObserver() {

		@Override
		public void onExchangeHistory(boolean success, int lastId,
				java.util.List<ExchangeRecordEn> list) {
			// Reset before each decision below, so a later success or failure replaces the loading
			// or retry view.
			emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
			if (success) {
				if(list != null){
					items.addAll(list);
					if (items.isEmpty()) {
						emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
					} else {
						// e.g. if the last record appended has id 81, the next call is
						// listExchangedHistory(81, 20).
						MallExchangeHistoryActivity.this.lastId = items.get(items.size() - 1).id;
						adapter.notifyDataSetChanged();
					}
					// Passes true when the page held fewer than 20 records, e.g. 7.
					listView.onRefreshComplete( list.size() < 20 );
				}else {
					if(items.isEmpty())
						emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
					else 
						listView.onRefreshComplete(items.size() < 20 ? true : false);
				}
			}else {
				// A failure after records are already shown leaves the list as it is.
				if(items.isEmpty()){
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_exchange_history_activity_layout);
		appRuntime.registerObserver(listener);
		initViews();
		emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		loadHistory();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(listener);
	}

	public static void start(Context c) {
		c.startActivity(new Intent(c, MallExchangeHistoryActivity.class));
	}

	private void initViews() {

		setTitle(R.string.mall_exchange_history_title);
		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		emptyContainer.setNoDataDefault(getString(R.string.tip_mall_no_data));
		emptyContainer.setEmptyInterface(new EmptyRetryListener() {

			@Override
			public void onRetry() {
				loadHistory();
			}
		});
		listView = (XListView) findViewById(R.id.mall_exchange_history_listview);
		// Both pull gestures start disabled, and onRefresh and onPullStart do nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		adapter = new MallExchangeHistoryAdapter(items);
		listView.setAdapter(adapter);
	}

	final void loadHistory() {
		((HomeManager) appRuntime.getManager(1))
				.listExchangedHistory(lastId, 20);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests the page after lastId; the result is appended by onExchangeHistory.
		loadHistory();
	}

	@Override
	public void onPullStart() {

	}
}
