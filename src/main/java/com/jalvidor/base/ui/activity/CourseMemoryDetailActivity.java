/*
 * Shows the review outline text for one course within a plan. onCreate reads the course from the
 * intent, registers dataListener and calls loadDetail, which requests the schema by plan id and
 * course id. onCourseSchema ignores responses for any other pair. On success it shows the text and
 * then marks the schema read through refreshDetail; on failure it shows a retry view that calls
 * loadDetail again.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;

public class CourseMemoryDetailActivity extends TitlebarActivity {

	TextView contentView;
	EmptyEmbeddedContainer emptyContainer;

	private CourseInfoEn courseInfo;
	private CourseTrainAndChapterEn trainAndChapter;

	/**
	 * The course and its train/chapter data travel as Parcelable extras under "EXTRA_DES" and
	 * "EXTRA_RES".
	 */
	public static void start(Activity activity, CourseInfoEn item, CourseTrainAndChapterEn res) {
		Intent intent = new Intent();
		intent.setClass(activity, CourseMemoryDetailActivity.class);
		intent.putExtra("EXTRA_DES", item);
		intent.putExtra("EXTRA_RES", res);
		activity.startActivity(intent);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_memory_detail);

		setTitle(R.string.course_review_outline);
		courseInfo = getIntent().getParcelableExtra("EXTRA_DES");
		trainAndChapter = getIntent().getParcelableExtra("EXTRA_RES");
		contentView = (TextView)findViewById(R.id.lpjidetail_txt);
		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		emptyContainer.setEmptyInterface(new EmptyRetryListener() {
			@Override public void onRetry() {
				loadDetail();
			}
		});
		// Registered before the first request, so the response can reach this screen.
		appRuntime.registerObserver(dataListener);
		loadDetail();
	}

	final void loadDetail(){
		// Without a course or plan, no request is made after the loading style is set.
		emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
		if(courseInfo!=null && courseInfo.plan!=null){
			apiManager.loadCourseSchema(courseInfo.plan.getId(),courseInfo.getCourse_id());
		}
	}

	/**
	 * Marks the schema read; it is called only after a successful load.
	 */
	final void refreshDetail(){
		StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
		if(courseInfo!=null && courseInfo.plan!=null){
			apiManager.markCourseSchemaRead(courseInfo.plan.getId(),courseInfo.getCourse_id());
		}
	}


	/**
	 * Compares trainId with the plan id and schemaId with the course id.
	 */
	final boolean isCurrentCourse(long trainId, long schemaId){
		return courseInfo!=null && courseInfo.plan!=null && courseInfo.plan.getId()==trainId
				&& courseInfo.getCourse_id()==schemaId;
	}

	private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
		@Override public void onCourseSchema(boolean succ, CourseMemoryHelper res, long trainId, long schemaId) {
			if(!isCurrentCourse(trainId,schemaId)) return;
			// A successful response with a null result still switches to the normal view and marks
			// the schema read.
			if(succ){
				emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
				if(null!=res)
					contentView.setText(res.schema);
				refreshDetail();
			}
			else{
				emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
			}
		}
	};

	@Override protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(dataListener);
	}
}
