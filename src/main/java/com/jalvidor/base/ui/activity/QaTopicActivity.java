/*
 * Lists Q&A problems linked to one topic, page by page, using the topic text as the search key.
 * loadData requests the page after pageIndex, and TopicProblemObserver stores the page it gets
 * back, merges the results into the shared problems list and sets the empty and refresh states. A
 * problem returned from a detail page under request code 12345 has its view and answer counts
 * copied into the matching list row.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.LGProblemAdapter;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答中心 话题列表页面
 */
public class QaTopicActivity extends TitlebarActivity implements EmptyRetryListener, IXListViewListener{
	
	/** 问题列表 */
	XListView listView;
	EmptyEmbeddedContainer emptyContainer;
	/** 当前页面页码 */
	int pageIndex;
	/** 关联话题 */
	String topic;
	LGProblemAdapter adapter;
	List<LGProblemEn> problems;
	/** 类别 */
	private String type;
	private StudyApiResponseObserver observer = new TopicProblemObserver(this);
	
	@Override
	public void onRetry() {
		loadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_layout);
		
		Intent intent = getIntent();
		if(intent != null) {
			// All '#' characters are removed, so "#java#" becomes "java" for both the title and
			// the search key.
			topic = intent.getStringExtra("topicContent").replaceAll("#", "");
			type = intent.getStringExtra("type");
		} else {
			finish();
		}
		setTitle(topic);
		
		listView = (XListView)findViewById(R.id.xlist);
		emptyContainer = (EmptyEmbeddedContainer)findViewById(R.id.empty_container);
		emptyContainer.setEmptyInterface(this);
		// For the "micro" type, both the no-data image and the no-data text are replaced.
		if("micro".equals(type)) {
			emptyContainer.setNoDataDefault(R.drawable.icon_no_micro_topic);
			emptyContainer.setNoDataDefault(getString(R.string.hint_topic));
		}
		problems = new ArrayList<LGProblemEn>();
		adapter = new LGProblemAdapter(problems, false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		loadData();
		appRuntime.registerObserver(observer);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(observer);
	}
	
	public static void start(Context context,String topicContent,String type) {
		Intent intent = new Intent(context, QaTopicActivity.class);
		intent.putExtra("topicContent", topicContent);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	public void loadData() {
		// The loading state is shown only when the list is empty, so a refresh over existing rows
		// keeps them visible.
		if(problems.size() == 0)
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		
		((StudyApiManager)appRuntime.getManager(3)).searchCourses(pageIndex + 1, topic);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	public void onPullStart() {
		// Updates the header time when a pull starts.
		listView.updateHeaderTime();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 12345) {
			if (data != null) {
				LGProblemEn en = data.getParcelableExtra("data_result");
				if (en != null) {
					// The returned problem is matched by id, its view and answer counts are
					// copied, and the search stops at the first match.
					for (int i = 0; i < problems.size(); i++) {
						LGProblemEn pro = problems.get(i);
						if (pro.id == en.id) {
							pro.view_cnt = en.view_cnt;
							pro.answer_cnt = en.answer_cnt;
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}
}
