/*
 * Shows one solution of a study plan: a header with cover image, title, target and key tags and a
 * three-line description, then a pull-to-refresh list of course, exam and survey nodes. loadDetail
 * asks StudyApiManager for the plan solution; onPlanSolution fills the header, replaces the node
 * list and refreshes the adapter. When a course finishes or a quiz reports its optimum result, the
 * observers map the finished item to its node record with findNodeRecordId and report it through
 * markChapterNodeRead; answers to course completion and chapter-read trigger another load. planId
 * and solutionId come from the intent or saved state, and once the first detail is bound every
 * onResume reloads it.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.CourseNodeEn;
import com.jalvidor.base.ui.entity.StudyPlanItemEn;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;
import com.jalvidor.base.ui.fragment.CourseInfoFragment;
import com.jalvidor.lib.ui.widget.taggroup.TagGroup;
import com.jalvidor.lib.util.NDTextUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SolutionCourseDetailActivity extends TitlebarActivity implements XListView.IXListViewListener {

	XListView listView;
	EmptyEmbeddedContainer emptyContainer;
	String planId, solutionId;
	SolutionCourseAdapter nodeAdapter;
	StudyPlanItemEn detail;
	/**
	 * Shared with nodeAdapter and replaced in place with clear and addAll, so the adapter sees
	 * every update.
	 */
	List<CourseNodeEn> nodes = new ArrayList<>();
	/**
	 * Filled by CourseInfoFragment.parseLabels in bindDetail and shown as tags.
	 */
	private List<String> targets = new ArrayList<>();
	private List<String> keys = new ArrayList<>();
	private SimpleDraweeView coverImage;
	private TextView titleText;
	private TagGroup targetTags;
	private TagGroup keyTags;
	TextView infoText;
	/**
	 * Plan name from the last loaded detail, passed on to the exam screen.
	 */
	String planName;

	/**
	 * Does nothing when planId is empty; solutionId is passed as given.
	 */
	public static void start(Context context, String planId, String solutionId) {
		if (!TextUtils.isEmpty(planId)) {
			Intent intent = new Intent(context, SolutionCourseDetailActivity.class);
			intent.putExtra("plan_id", planId);
			intent.putExtra("solution_id", solutionId);
			context.startActivity(intent);
		}
	}

	private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

		@Override
		public void onPlanSolution(boolean result, ApiResult<StudyPlanItemEn> apiResult) {
			// Responses are matched on the "planId" extra so answers for another plan are ignored.
			if (planId.equals(apiResult.extras.getString("planId"))) {
				listView.onRefreshComplete(true);
				if (result) {
					detail = apiResult.data;
					if (detail != null) {
						showCongratulation();
						emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
						bindDetail(apiResult.data);
						planName = detail.getPlan().getName();
						if (detail.getNodes() != null) {
							nodes.clear();
							nodes.addAll(detail.getNodes());
							nodeAdapter.notifyDataSetChanged();
						}
					} else {
						emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
					}
				} else {
					// A 400 answer closes the screen; other failures show the retry view only when
					// no nodes are listed, so a failed refresh keeps the old list.
					if (apiResult.code == 400) {
						finish();
					} else {
						if (nodes.isEmpty()) {
							emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
						}
					}
				}
			}
		}

		@Override
		public void onQuizOptimum(boolean result, ApiResult apiResult) {
			// Missing extras default to "0"; ids are compared as strings, and the exam id is
			// mapped to its node record id before reporting.
			String planId = apiResult.extras.getString("plan", "0");
			String solutionId = apiResult.extras.getString("solution", "0");
			String examId = apiResult.extras.getString("exam", "0");
			if (SolutionCourseDetailActivity.this.planId.equals(planId) && SolutionCourseDetailActivity.this.solutionId.equals(solutionId)) {
				String nodeId = findNodeRecordId(examId);
				if (!TextUtils.isEmpty(nodeId)) {
					reportCourseStudy(Long.valueOf(planId), Long.valueOf(solutionId), Long.valueOf(nodeId));
				}
			}
		}

		@Override
		public void onCourseComplete(boolean result, ApiResult<CourseCompleteEn> apiResult) {
			// A completed course or a read chapter changes node states, so the whole detail is
			// reloaded.
			SolutionCourseDetailActivity.this.onRefresh();
		}

		@Override
		public void onChapterNode(boolean result, ApiResult<ChapterReadEn> apiResult) {
			SolutionCourseDetailActivity.this.onRefresh();
		}

	};

	private CourseEventObserver courseListener = new CourseEventObserver() {

		@Override
		public void onCourseFinish(ApiResult result) {
			long planId = result.extras.getLong("planId");
			long solutionId = result.extras.getLong("solutionId");
			long courseId = result.extras.getLong("courseId");
			// The long extras are turned into strings to compare with the String fields, for
			// example plan 12 becomes "12".
			if (SolutionCourseDetailActivity.this.planId.equals(planId + "") && SolutionCourseDetailActivity.this.solutionId.equals(solutionId + "")) {
				String nodeId = findNodeRecordId(courseId + "");
				if (!TextUtils.isEmpty(nodeId)) {
					reportCourseStudy(planId, solutionId, Long.valueOf(nodeId));
				}
			}
		}

	};

	/**
	 * Set by bindDetail; onResume reloads only after the first successful bind, so the load
	 * started in onCreate is not repeated.
	 */
	boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		setTitle(getString(R.string.title_solution_course));
		appRuntime.registerObserver(dataListener);
		appRuntime.registerObserver(courseListener);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(dataListener);
		appRuntime.unregisterObserver(courseListener);
	}

	/**
	 * Keeps the ids read by loadDetail and compared by the observers; onRestoreData falls back to
	 * "" when they are absent.
	 */
	@Override
	protected void onSaveData(Bundle outState) {
		outState.putString("plan_id", planId);
		outState.putString("solution_id", solutionId);
	}

	@Override
	protected void onRestoreData(Bundle savedInstanceState) {
		planId = savedInstanceState.getString("plan_id", "");
		solutionId = savedInstanceState.getString("solution_id", "");
	}

	@Override
	protected void onResolveIntent(Intent intent) {
		planId = intent.getStringExtra("plan_id");
		solutionId = intent.getStringExtra("solution_id");
	}

	/**
	 * Shown only when the detail asks for a status update and names the plan it was completed in;
	 * confirming calls completeCourse, and its answer reaches onCourseComplete, which reloads.
	 */
	final void showCongratulation() {
		if (detail.isNeed_update_complete_status() && detail.getCompleted_in_plan() != null) {
			MessageDialog dialog = MessageDialog.createMessage(this, null, getString(R.string.congratulation_finish_not_need_learn_solution),
					getString(R.string.confirm), new OnDialogButtonListener() {
						@Override
						public void onButtonClick(MessageDialog dialog, View view) {
							dialog.dismiss();
							StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
							apiManager.completeCourse(detail.getPlan().getId(), 0L, detail.getId(), detail.getCompleted_in_plan());
						}
					}, false, false);
			dialog.show();
		}
	}

	private void initViews() {
		// The header is inflated without a parent and added as a non-selectable list header.
		View layout = View.inflate(this, R.layout.item_solution_detail_header, null);
		coverImage = (SimpleDraweeView) layout.findViewById(R.id.iv_course_image);
		titleText = (TextView) layout.findViewById(R.id.task_title);
		targetTags = (TagGroup) layout.findViewById(R.id.target_list);
		keyTags = (TagGroup) layout.findViewById(R.id.key_list);
		infoText = (TextView) layout.findViewById(R.id.more_text);
		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		emptyContainer.setEmptyInterface(new EmptyRetryListener() {
			@Override
			public void onRetry() {
				loadDetail(planId);
			}
		});
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.addHeaderView(layout, null, false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The item position counts two rows ahead of the first node, one of them the
				// solution header added above.
				CourseNodeEn task = nodes.get(position - 2);
				if (task != null) {
					String planId = SolutionCourseDetailActivity.this.planId;
					// When the solution was completed in another plan, that plan's id is used to
					// open the node.
					if (detail != null && detail.getCompleted_in_plan() != null) {
						planId = String.valueOf(detail.getCompleted_in_plan().getId());
					}
					switch (task.getNode_type()) {
					case StudyPlanItemEn.ITEM_TYPE_COURSE:
						CourseDetailActivity.startCourse(SolutionCourseDetailActivity.this, Long.valueOf(planId), Long.valueOf(solutionId), task.getNode_id());
						break;
					case StudyPlanItemEn.ITEM_TYPE_EXAM:
						ExamDetailActivity.start(SolutionCourseDetailActivity.this, task.getNode_id() + "", task.getNode_name(), solutionId,
								Long.parseLong(planId), planName);
						break;
					case StudyPlanItemEn.ITEM_TYPE_SURVEY:
						Survey2WebActivity.launch(SolutionCourseDetailActivity.this, planId, solutionId, task.getId() + "", task.getNode_id() + "");
						break;
					default:
						break;
					}
				}
			}
		});
		nodeAdapter = new SolutionCourseAdapter(this, nodes);
		listView.setAdapter(nodeAdapter);
		emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		loaded = false;
		loadDetail(planId);
	}

	/**
	 * Maps a node id to the id of its record in this solution; returns "" when no node matches,
	 * which callers treat as nothing to report.
	 */
	private String findNodeRecordId(String nodeId) {
		for (CourseNodeEn node : nodes) {
			if (nodeId.equals(String.valueOf(node.getNode_id()))) {
				return String.valueOf(node.getId());
			}
		}
		return "";
	}

	/**
	 * Only the plan id is a parameter; the solution id always comes from the field.
	 */
	final void loadDetail(String planId) {
		StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
		apiManager.loadPlanSolution(planId, solutionId);
	}

	private void bindDetail(StudyPlanItemEn detail) {
		loaded = true;
		titleText.setText(detail.getName());
		coverImage.setController(ImageUrlHelper.buildController(coverImage.getController(), detail.getThumbnail_url()));
		CourseInfoFragment.parseLabels(detail.getLabels(), targets, keys);
		targetTags.setTags(targets);
		// The key section is hidden when the labels contain no keys.
		if (!keys.isEmpty()) {
			findViewById(R.id.ll_key).setVisibility(View.VISIBLE);
			keyTags.setTags(keys);
		} else {
			findViewById(R.id.ll_key).setVisibility(View.GONE);
		}
		final String info = detail.getInfo();
		infoText.setText(info);
		// Ellipsizing to three lines needs the laid-out width, so it waits for the next draw and
		// removes the listener so it runs once per bind.
		infoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				infoText.getViewTreeObserver().removeOnPreDrawListener(this);
				NDTextUtil.setEllipsize(SolutionCourseDetailActivity.this, infoText, info, 3);
				return true;
			}
		});
	}

	private void reportCourseStudy(long planId, long solutionId, long courseId) {
		StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
		apiManager.markChapterNodeRead(planId, 0L, solutionId, courseId);
	}

	@Override
	public void onRefresh() {
		loadDetail(planId);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onPullStart() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return from a course, exam or survey so node states stay current.
		if (loaded) {
			loadDetail(planId);
		}
	}
}
