/*
 * Shows one course's detail screen and drives its loading chain: loadCourse asks the study manager
 * for the course detail, the detail callback requests chapters, the chapter callback requests the
 * pass way (assessment), and the assessment callback rebuilds the screen through refreshViews.
 * Every answer arrives on observers registered in initViews and removed in onDestroy, and each
 * handler drops results whose plan, solution or course ids do not match courseInfo. The two shared
 * objects, courseInfo and trainAndChapter, are saved and restored across recreation. Child
 * fragments and the memory, calendar and chapter flows read these same objects back through the
 * provider getters.
 */
package com.jalvidor.base.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.PracticeResultData;
import com.jalvidor.base.common.entity.ScoreData;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.MessageDialogBuilder;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.ReportEn;
import com.jalvidor.base.ui.exam.MicroReportDisplay;
import com.jalvidor.base.ui.fragment.CalendarDataSource;
import com.jalvidor.base.ui.fragment.CalendarFragment;
import com.jalvidor.base.ui.fragment.CourseChapterFragment;
import com.jalvidor.base.ui.fragment.CourseDataAccessor;
import com.jalvidor.base.ui.fragment.CourseDataProvider;
import com.jalvidor.base.ui.fragment.CourseDataReader;
import com.jalvidor.base.ui.fragment.CourseDetailProvider;
import com.jalvidor.base.ui.fragment.CourseExamFragment;
import com.jalvidor.base.ui.fragment.CourseInfoFragment;
import com.jalvidor.base.ui.fragment.CourseMemoryController;
import com.jalvidor.base.ui.fragment.CourseMemoryFragment;
import com.jalvidor.base.ui.fragment.CourseStudyFragment;
import com.jalvidor.base.ui.fragment.CourseTrainFragment;
import com.jalvidor.base.ui.fragment.TrainChapterProvider;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.ui.widget.StickyScrollView;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;
import com.jalvidor.lib.ui.widget.calendar.DateUtil;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.List;

/*
 * 课程详情页activity
 */
public class CourseDetailActivity extends TitlebarActivity implements View.OnClickListener, CalendarDataSource,
		CourseDataProvider, CourseDataReader, CourseDataAccessor, CourseMemoryController,
		TrainChapterProvider, CourseDetailProvider {

	/**
	 * Intent extra keys written by startCourse and read back in onResolveIntent, so both sides
	 * must keep using these constants.
	 */
	private static final String ARG_KEY_COURSE_ID = "course_id";

	private static final String ARG_KEY_SOLUTION_ID = "solution_id";

	private static final String ARG_KEY_PLANT_ID = "plan_id";

	/**
	 * Bundle keys that onSaveData writes and onRestoreData reads, carrying the course info, the
	 * chapter and pass-way data and the description flag across recreation.
	 */
	private static final String SAVE_KEY_INTRO = "intro";

	private static final String SAVE_KEY_RESOURCE = "res";

	private static final String SAVE_KEY_HAS_DESC = "mHasDesInfo";

	/**
	 * Child fragments are created the first time refreshViews runs and only refreshed after that,
	 * so each one is added to its container at most once per activity instance.
	 */
	private CourseStudyFragment studyFragment = null;

	CourseInfoFragment infoFragment = null;

	private CalendarFragment calendarFragment = null;

	private CourseTrainFragment trainFragment = null;

	private TextView tvLearnState = null;

	private TextView tvTrainState = null;

	private TextView tvExamState = null;

	private LinearLayout llTrain = null;

	private FrameLayout lpdetailTrain = null;

	private FrameLayout lpdetailCalendar = null;

	private CourseMemoryFragment memoryFragment;

	private CourseChapterFragment chapterFragment;

	private CourseExamFragment examFragment;

	private LinearLayout llExam = null;

	private FrameLayout flExam = null;

	private Button studyButton = null;

	private StickyScrollView stickyScrollView = null;

	/**
	 * Shared state for the whole screen: the callbacks replace or mutate these objects, and the
	 * fragments read them through the getter methods.
	 */
	CourseInfoEn courseInfo;

	CourseTrainAndChapterEn trainAndChapter;

	EmptyEmbeddedContainer emptyContainer = null;

	/**
	 * Becomes true once a course detail response succeeds, and the retry listener uses it to
	 * restart at the chapter request instead of reloading the detail.
	 */
	boolean hasDesInfo = false;

	/**
	 * Built once on the first assessment that asks for a completion update, then reused on later
	 * assessments.
	 */
	MessageDialog commonDialog = null;

	/**
	 * Its visibility also acts as an in-flight flag: the dialog button sends completeCourse only
	 * while it is not visible, and onCourseComplete hides it again.
	 */
	ProgressBar loadingBar = null;


	public static void startCourseInPlan(Context context, long planId, long courseId) {
		// Passes 0 as the solution id, which is also the default onResolveIntent uses when the
		// extra is missing.
		startCourse(context, planId, 0l, courseId);
	}

	public static void startCourse(Context context, long planId, long solutionId, long courseId) {
		// A null context does nothing. In offline mode the download record for this plan,
		// solution, course and user must exist, or a network-failure toast is shown and no
		// activity starts.
		if (context != null) {
			String userId = UserInfo.getInstance(context).user_id;
			CourseDownloadInfo downloadInfo = DownloadManager.getInstance().getDataManager().queryDownloadInfo(String.valueOf(planId), String.valueOf(solutionId), String.valueOf(courseId), userId);
			
			if (ElnRuntime.isOfflineMode() && downloadInfo == null) {
				Toast.makeText(context, R.string.request_fail_network, Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent(context, CourseDetailActivity.class);
			intent.putExtra(CourseDetailActivity.ARG_KEY_COURSE_ID, courseId);
			intent.putExtra(CourseDetailActivity.ARG_KEY_SOLUTION_ID, solutionId);
			intent.putExtra(CourseDetailActivity.ARG_KEY_PLANT_ID, planId);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run before loadCourse, because loadCourse sets emptyContainer and its
		// response reaches the observers registered in initViews.
		setContentView(R.layout.activity_course_detail);

		setTitle(getString(R.string.course_detail));
		
		initViews();
		
		loadCourse();
	}

	@Override
	protected void onResolveIntent(Intent intent) {
		// Builds a fresh CourseInfoEn from the intent, and any missing extra falls back to 0.
		courseInfo = new CourseInfoEn();
		long courseId = intent.getLongExtra(CourseDetailActivity.ARG_KEY_COURSE_ID, 0);
		long planId = intent.getLongExtra(CourseDetailActivity.ARG_KEY_PLANT_ID, 0);
		long solutionId = intent.getLongExtra(CourseDetailActivity.ARG_KEY_SOLUTION_ID, 0);
		courseInfo.setCourse_id(courseId);
		courseInfo.setSolution_id(solutionId);
		// The plan id is stored only when the new CourseInfoEn already holds a plan object. With a
		// null plan, loadCourse sends nothing and isCurrentCourse matches no result.
		if (courseInfo.plan != null) {
			courseInfo.plan.setId(planId);
		}
		
	}

	@Override
	protected void onRestoreData(Bundle savedInstanceState) {
		// Replaces whatever onResolveIntent built. Bundle.getParcelable returns null for an absent
		// key, which leaves trainAndChapter or courseInfo null.
		trainAndChapter = savedInstanceState.getParcelable(CourseDetailActivity.SAVE_KEY_RESOURCE);
		hasDesInfo = savedInstanceState.getBoolean(CourseDetailActivity.SAVE_KEY_HAS_DESC);
		courseInfo = savedInstanceState.getParcelable(CourseDetailActivity.SAVE_KEY_INTRO);
	}

	protected void initViews() {
		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		// Retry resumes the chain where it failed: at chapters if the detail already arrived,
		// otherwise from the start.
		emptyContainer.setEmptyInterface(new EmptyRetryListener() {

			@Override
			public void onRetry() {
				if (hasDesInfo) {
					loadTrainAndChapter(courseInfo);
				} else {
					loadCourse();
				}
			}
		});
		
		// These three observers must stay paired with the unregister calls in onDestroy, or
		// callbacks would keep reaching a destroyed activity.
		appRuntime.registerObserver(courseCallback);
		appRuntime.registerObserver(momentCallback);
		appRuntime.registerObserver(trainCallback);
		
		// When no chapter data is present yet (a fresh start or a restore without it), the
		// container starts in the retry style until loading begins.
		if (trainAndChapter == null) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
		} else {
			emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
		}

		llTrain = (LinearLayout) findViewById(R.id.ll_train);
		lpdetailTrain = (FrameLayout) findViewById(R.id.lpdetail_train);
		stickyScrollView = (StickyScrollView) findViewById(R.id.stick_sv);

		tvLearnState = (TextView) findViewById(R.id.tv_learn_state);
		tvTrainState = (TextView) findViewById(R.id.tv_train_state);

		lpdetailCalendar = (FrameLayout) findViewById(R.id.lpdetail_calendar);

		// showReward and the moment observer both rely on this instance, so it has to exist before
		// any callback arrives.
		momentPopup = new MicroReportDisplay();

		studyButton = (Button) findViewById(R.id.view_study_btn);
		studyButton.setOnClickListener(this);

		loadingBar = (ProgressBar) findViewById(R.id.pb_complete_loading);
		
		flExam = (FrameLayout) findViewById(R.id.fl_exam);
		llExam = (LinearLayout) findViewById(R.id.ll_exam);
		tvExamState = (TextView) findViewById(R.id.tv_exam_state);
		// Clicks on the exam container and on the study button are both routed to onClick, which
		// tells them apart by view identity.
		flExam.setOnClickListener(this);
	}

	@Override
	protected void onSaveData(Bundle outState) {
		outState.putParcelable(CourseDetailActivity.SAVE_KEY_RESOURCE, trainAndChapter);
		outState.putBoolean(CourseDetailActivity.SAVE_KEY_HAS_DESC, hasDesInfo);
		outState.putParcelable(CourseDetailActivity.SAVE_KEY_INTRO, courseInfo);
	}

	final void refreshViews() {
		// refreshViews is called from asynchronous callbacks, so it returns early once the
		// activity is finishing or destroyed instead of touching views and the fragment manager.
		if (isFinishing() || super.destroyed) {
			return;
		}
		
		updateTitlebar();
		
		// Both flags are derived from trainAndChapter.pass_way. A missing pass way makes both
		// false, which hides the train and exam sections.
		boolean isConfigTrainType = isPassConfigured();
		boolean isConfigExamType = isExamConfigured();

		updateSections(isConfigTrainType, isConfigExamType);

		updateStateLabels(isConfigTrainType, isConfigExamType);

		updateStudyButton(isConfigTrainType, isConfigExamType);

		// commitAllowingStateLoss lets the transaction go through even when a response arrives
		// after the activity state was saved.
		if (studyFragment == null) {
			studyFragment = CourseStudyFragment.newInstance();
			fragmentManager.beginTransaction().replace(R.id.lpdetail_gochapter, studyFragment).commitAllowingStateLoss();
		} else {
			studyFragment.refresh();
		}

		if (infoFragment == null) {
			infoFragment = CourseInfoFragment.newInstance();
			fragmentManager.beginTransaction().replace(R.id.lpdetail_desc, infoFragment).commitAllowingStateLoss();
		} else {
			infoFragment.refresh();
		}
		
		if (chapterFragment == null) {
			chapterFragment = new CourseChapterFragment();
			fragmentManager.beginTransaction().replace(R.id.fl_chapter_list, chapterFragment).commitAllowingStateLoss();
		} else {
			chapterFragment.refresh();
		}
		
		if (examFragment == null) {
			examFragment = CourseExamFragment.newInstance();
			fragmentManager.beginTransaction().replace(R.id.fl_exam, examFragment).commitAllowingStateLoss();
		} else {
			examFragment.refresh();
		}
		

		// The calendar is hidden on every refresh and shown again below only for a continuous
		// learning type whose study is finished.
		lpdetailCalendar.setVisibility(View.GONE);

		if (isConfigTrainType) {
			CourseChallengeEn config = trainAndChapter != null ? trainAndChapter.getPass_way():null;
			// Returning here also skips the study-tag click listener set up at the end of this
			// method.
			if (config == null) {
				return;
			}

			// Review, practice and scene share CourseTrainFragment, while memory puts
			// CourseMemoryFragment into the same lpdetail_train container, replacing whatever was
			// there. Any other pass type adds no training fragment.
			switch (config.getPass_type()) {
			case CourseChallengeEn.PASS_TYPE_REVIEW:
			case CourseChallengeEn.PASS_TYPE_PRACTICE:
			case CourseChallengeEn.PASS_TYPE_SCENE:
				if (trainFragment == null) {
					trainFragment = new CourseTrainFragment();
					fragmentManager.beginTransaction().replace(R.id.lpdetail_train, trainFragment).commitAllowingStateLoss();
				} else {
					trainFragment.refresh();
				}

				// For example, learning type LEARN_TYPE_CONTINUTE with study finished shows the
				// calendar. The same type before study is finished, or LEARN_TYPE_REPEART, keeps
				// it hidden.
				if (config.getLearning_type() == CourseChallengeEn.LEARN_TYPE_CONTINUTE && config.hasFinishStudy()) {
					// 完成学习后显示日历
					lpdetailCalendar.setVisibility(View.VISIBLE);

					if (calendarFragment == null) {
						calendarFragment = new CalendarFragment();
						fragmentManager.beginTransaction().replace(R.id.lpdetail_calendar, calendarFragment).commitAllowingStateLoss();
					} else {
						calendarFragment.refresh();
					}
				}

				break;
			case CourseChallengeEn.PASS_TYPE_MEMORY:
				if (memoryFragment == null) {
					memoryFragment = new CourseMemoryFragment();
					fragmentManager.beginTransaction().replace(R.id.lpdetail_train, memoryFragment).commitAllowingStateLoss();
				} else {
					memoryFragment.refresh();
				}
				break;
			}

			
		}

		View studyView = findViewById(R.id.lpdetail_studytag);
		final View chapterView = findViewById(R.id.lpdetail_gochapter);
		// The tag row only reveals the chapter view when it is GONE; it never hides it again.
		studyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chapterView.getVisibility() == View.GONE) {
                	chapterView.setVisibility(View.VISIBLE);
                }
            }
        });
		
	}
	
	// 根据学习和考核状态设置按钮的文字和背景
	private void updateStudyButton(boolean isConfigTrainType, boolean isConfigExamType) {
		// Chooses the button text from pass-way state. If study is unfinished or no pass is
		// configured, the text is go_study. Otherwise the background resets to blue and the
		// learning type picks the text. If pass_way is null the button is left unchanged.
		CourseChallengeEn passWay = trainAndChapter != null ? trainAndChapter.pass_way : null;
		
		if (passWay!= null){
			int type = passWay.getPass_type();
			if (!passWay.hasFinishStudy() || !isConfigTrainType) {
				studyButton.setText(R.string.go_study);
			} else {
				int learningType = passWay.getLearning_type();
				int learnState = passWay.getRead_state();
				
				// The blue background is set only on this branch; the go_study branch keeps
				// whatever background the button already had.
				studyButton.setBackgroundResource(R.drawable.btn_blue_big);
				switch(type) {
				// For memory type only the background is set here; the text and enabled state come
				// from showCountdown.
				case CourseChallengeEn.PASS_TYPE_MEMORY:
					break;
				default:
				{
					if (learningType == CourseChallengeEn.LEARN_TYPE_REPEART) {
						if (passWay.hasFinishTrain()) {
							// 已完成
							studyButton.setText(R.string.challenge_suc);
						} else {
							studyButton.setText(R.string.start_train);
						}
					} else if (learningType == CourseChallengeEn.LEARN_TYPE_CONTINUTE) {
						if (passWay.hasFinishTrain()) {
							// 已完成
							studyButton.setText(R.string.challenge_suc);
						} else if (learnState == CourseChallengeEn.READ_STATE_CHALLENGE_FAIL) {
							studyButton.setText(R.string.challenge_fail);
							studyButton.setBackgroundResource(R.drawable.btn_orange_big);
						} else {
							// For example, today_learn_num 3 with today_finish_num 3 gives
							// today_finish, while 2 of 3 gives today_fail.
							int todayLearn = trainAndChapter.pass_way.getToday_learn_num();
							int finishLearn = trainAndChapter.pass_way.getToday_finish_num();
							if (finishLearn == todayLearn) {
								studyButton.setText(R.string.today_finish);
							} else {
								studyButton.setText(R.string.today_fail);
							}
						}
					}
				}
				}
			}
		}
	}
	
	// 更新状态标签的背景和文字
	private void updateStateLabels(boolean isConfigTrainType, boolean isConfigExamType) {
		// With a null pass way all three labels keep their current state. Otherwise they move from
		// locked to finished as study and then training complete.
		CourseChallengeEn passWay = trainAndChapter != null ? trainAndChapter.pass_way : null;
		
		if (passWay != null) {
			if (passWay.hasFinishStudy()) {
				tvLearnState.setVisibility(View.VISIBLE);
				tvLearnState.setText(R.string.finish);
				tvLearnState.setBackgroundResource(R.drawable.bg_state_finish);

				if (passWay.hasFinishTrain()) {
					tvTrainState.setVisibility(View.VISIBLE);
					tvTrainState.setText(R.string.finish);
					tvTrainState.setBackgroundResource(R.drawable.bg_state_finish);
					
					tvExamState.setVisibility(View.INVISIBLE);
				} else {
					tvTrainState.setVisibility(View.INVISIBLE);
					tvExamState.setVisibility(View.VISIBLE);
					// When a pass is configured the exam label reads finish_to_exam; without one
					// it falls back to finish_to_train.
					tvExamState.setText(isConfigTrainType ? R.string.finish_to_exam : R.string.finish_to_train);
					tvExamState.setBackgroundResource(R.drawable.bg_state_lock);
				}
			} else {
				tvLearnState.setVisibility(View.INVISIBLE);
				
				tvTrainState.setVisibility(View.VISIBLE);
				tvTrainState.setText(R.string.finish_to_train);
				tvTrainState.setBackgroundResource(R.drawable.bg_state_lock);
				
				tvExamState.setVisibility(View.VISIBLE);
				tvExamState.setText(isConfigTrainType ? R.string.finish_to_exam : R.string.finish_to_train);
				tvExamState.setBackgroundResource(R.drawable.bg_state_lock);
			}
		}
	}

	// 根据不同的考核情况显示隐藏各块
	private void updateSections(boolean isConfigTrainType, boolean isConfigExamType) {
		// The "sticky" tag marks the header for StickyScrollView. Hidden sections get an empty
		// tag, and notifyStickyAttributeChanged afterwards tells the scroll view the tags changed.
		llTrain.setVisibility(isConfigTrainType ? View.VISIBLE : View.GONE);
		llTrain.setTag(isConfigTrainType ? "sticky" : "");
		
		lpdetailTrain.setVisibility(isConfigTrainType ? View.VISIBLE : View.GONE);
		
		llExam.setVisibility(isConfigExamType ? View.VISIBLE : View.GONE);
		llExam.setTag(isConfigExamType ? "sticky" : "");
		
		
		flExam.setVisibility(isConfigExamType ? View.VISIBLE : View.GONE);
		stickyScrollView.notifyStickyAttributeChanged();
	}
	
	// 是否设置了考核
	private boolean isPassConfigured() {
		CourseChallengeEn passWay = trainAndChapter != null ? trainAndChapter.pass_way : null;
		// False when either trainAndChapter or its pass way is missing, so callers need no null
		// checks of their own.
		return passWay != null && passWay.hasPassConfig();
	}
	
	// 是否设置了考试
	private boolean isExamConfigured() {
		CourseChallengeEn passWay = trainAndChapter != null ? trainAndChapter.pass_way : null;
		return passWay != null && passWay.hasExamConfig();
	}

	/**
	 * Sets one wake-up alarm per course that broadcasts the plan, course and tenant to the given
	 * action. A diff of zero or less schedules nothing.
	 */
	private void scheduleAlarm(int diff) {
		// diff 的单位是秒
		if (diff > 0) {
			String tentant = SharedPrefs.getInstance().getDefaultString("SHARE_Tenant");
			Intent intent = new Intent("com.jalvidor.arlm.courseji");
			intent.putExtra("plan_id", courseInfo.plan.getId());
			intent.putExtra("courseId", courseInfo.getCourse_id());
			intent.putExtra("courseName", courseInfo.getCourse_name());
			intent.putExtra("tentant", tentant);
			// The course id cast to int is the request code, and with FLAG_UPDATE_CURRENT a new
			// call for the same course reuses the same PendingIntent slot.
			PendingIntent pi = PendingIntent.getBroadcast(this, (int) courseInfo.getCourse_id(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Cancelling first drops any pending alarm for this course, so only the newest time
			// stays set.
			alarmMgr.cancel(pi);
			// For example, a diff of 90 seconds fires at the current time plus 90000 milliseconds.
			alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + diff * 1000, pi);
		}
	}
	
	final void loadCourse() {
		// Starts the chain only when a plan is known, and shows the loading style. The result
		// comes back in courseCallback.onCourseDetail.
		if (courseInfo !=null && courseInfo.plan != null) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
			StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
			apiManager.loadPlanCourse(courseInfo.plan.getId(), courseInfo.getSolution_id(), courseInfo.getCourse_id());
		}
	}
	
	private void loadPassWay(final CourseInfoEn course) {
		if (course != null && course.plan != null) {
			// Creates an empty holder only when trainAndChapter is null, so chapter data that is
			// already present is kept while the pass way loads.
			if ((trainAndChapter == null || trainAndChapter.pass_way == null) && trainAndChapter == null) {
				trainAndChapter = new CourseTrainAndChapterEn();
			}
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
			StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
			// The request takes its ids from the courseInfo field, not from the parameter, and its
			// answer comes back in onCourseAssessment.
			apiManager.loadCourseAssessment(courseInfo.plan.getId(), courseInfo.getSolution_id(), courseInfo.getCourse_id());
		}
	}

	private void loadTrainAndChapter(final CourseInfoEn topic) {
		if (topic != null && topic.plan != null) {
			
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
			StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
			// The answer arrives in onCourseChapters, which then requests the pass way, so every
			// call here ends in a full refreshViews on success.
			apiManager.loadCourseChapters(topic.plan.getId(), topic.getSolution_id(), topic.getCourse_id());
		}

	}
	
	/**
	 * Receives every study API response. Most handlers first match the ids carried in
	 * result.extras against courseInfo, so responses for other courses open on the same manager
	 * are ignored.
	 */
	private StudyApiResponseObserver courseCallback = new StudyApiResponseObserver() {
		@Override
		public void onCourseDetail(boolean success, ApiResult<CourseInfoEn> result) {
			// The ids come from the request extras, and a missing key reads as 0, which matches no
			// loaded course except one stored with those zero ids.
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			CourseInfoEn courseInfoEn = result.data;
			int errorCode = result.extras.getInt("statusCode", 0);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (success && courseInfoEn != null) {
					hasDesInfo = true;
					// The server object replaces the intent-built courseInfo, so all later id
					// checks use the server's plan, solution and course ids.
					courseInfo = courseInfoEn;
	
					loadTrainAndChapter(courseInfo);
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
					// A failed detail call with status code 400 closes the screen; other failures
					// leave the retry view.
					if (errorCode == 400) {
						finish();
					}
				}
			}
		}

		@Override
		public void onCourseChapters(boolean success, ApiResult<CourseTrainAndChapterEn> result) {
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (success) {
					// The chapter data replaces trainAndChapter. The screen is not redrawn yet,
					// because that waits for the pass way in onCourseAssessment.
					trainAndChapter = result.data;
					loadPassWay(courseInfo); // 获取通过方式
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}
			}
		}

		@Override
		public void onCourseAssessment(boolean success, ApiResult<CourseChallengeEn> result) {
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (success) {
					// A restore or retry can reach this point with no holder, so one is created
					// before the pass way is attached.
					if (trainAndChapter == null) {
						trainAndChapter = new CourseTrainAndChapterEn();
					}
					trainAndChapter.pass_way = result.data;
					
					emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

					// refreshViews runs only after the empty container is back to normal, so the
					// sections it sets are visible at once.
					refreshViews();
					// 需要更新完成状态时弹出提示
					if (!courseInfo.is_download && courseInfo.need_update_complete_status) {
						if (commonDialog == null) {
							commonDialog = MessageDialog.createMessage(CourseDetailActivity.this, null, getString(R.string.congratulation_finish_not_need_learn), getString(R.string.confirm), new OnDialogButtonListener() {
								
								@Override
								public void onButtonClick(MessageDialog dialog, View view) {
									// Sends completeCourse only when no request is running and
									// completed_in_plan exists. Showing the loading bar blocks a
									// second tap until onCourseComplete hides it.
									if (loadingBar.getVisibility() != View.VISIBLE && courseInfo != null && courseInfo.plan != null && courseInfo.completed_in_plan!=null) {
										loadingBar.setVisibility(View.VISIBLE);
										StudyApiManager apiManager = (StudyApiManager) appRuntime.getManager(3);
										apiManager.completeCourse(courseInfo.plan.getId(), courseInfo.getSolution_id(), courseInfo.getCourse_id(), courseInfo.completed_in_plan);
									}
								}
							}, false, false);
							// The back key in this dialog is forwarded to onBackPressed, which
							// leaves the screen directly while need_update_complete_status is set.
							// Returning false lets the dialog keep its own key handling.
							commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_BACK) {
										onBackPressed();
									}
									return false;
								}
							});
						}
						// keepOpen is called before every show so the same dialog can be shown
						// again on later assessments.
						commonDialog.keepOpen();
						commonDialog.show();
					}					
					
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}
			}
		}

		@Override
		public void onCourseComplete(boolean success, ApiResult<CourseCompleteEn> result) {
			// The loading bar and dialog are cleared before the id check, so any completion
			// response ends the pending state.
			loadingBar.setVisibility(View.GONE);
			if (commonDialog != null) {
				commonDialog.dismiss();
			}
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (success) {
					CourseCompleteEn completeEn = result.data;
					FLog.d("CourseDetailActivity", "chapterReadEn:" + (completeEn == null ? "completeEn null" : completeEn.toString()));
					// The reward shows only when the response has read_state of at least 7 and
					// pass_state equal to 2. The course is reloaded on every successful response
					// either way.
					if (completeEn != null && completeEn.read_state >= 7 && 2 == completeEn.pass_state && courseInfo != null) {
						ReportEn report = new ReportEn();
						report.course_id = courseInfo.getCourse_id();
						report.courseInfo = courseInfo;
						report.exp = completeEn.exp;
						report.coin = completeEn.coin;
						report.rank = completeEn.rank;
						report.exaluate_state = completeEn.evaluation_state;
						report.isFromShareCourse = true;
						showReward(report);
					}
					loadCourse();
				}
			}
		}
		@Override
		public void onCourseArrangeSaved(boolean success, long planId, long courseId) {
			if (isCurrentPlanCourse(planId, courseId)) {
				if (success) {
					// The toast depends on the state before the flip. For example, is_arranged
					// true shows give_up_success, reloads the course, flips to false and sets the
					// titlebar text to add_plan.
					ToastUtil.showToast(CourseDetailActivity.this, courseInfo.is_arranged ? getString(R.string.give_up_success) : getString(R.string.add_study_plan_success));
					if (courseInfo.is_arranged) {
						loadCourse();
					}

					courseInfo.is_arranged = !courseInfo.is_arranged;
					setTitlebarText(2, courseInfo.is_arranged ? getString(R.string.quit_arrange) : getString(R.string.add_plan));
				} else {
					ToastUtil.showToast(CourseDetailActivity.this, courseInfo.is_arranged ? getString(R.string.give_up_fail) : getString(R.string.add_study_plan_fail));
				}
			}
		}
		
		@Override
		public void onCourseLike(boolean success, ApiResult result) {
			// Like results match on plan and course only, while favor results also check the
			// solution id.
			long planId = result.extras.getLong("planId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			boolean isLike = result.extras.getBoolean("like", false);
			if (isCurrentPlanCourse(planId, courseId)) {
				if (infoFragment != null) {
					infoFragment.onLikeResult(success, isLike);
				}
			}
		}

		@Override
		public void onCourseFavor(boolean success, ApiResult result) {
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			boolean isFavorite = result.extras.getBoolean("favour", false);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (infoFragment != null) {
					infoFragment.onFavorResult(success, isFavorite);
				}
			}
		}

		@Override
		public void onEvaluationAdded(boolean success, ScoreData scoreData, String[] excellentIds, long ownerId, String ownerType) {
			// Only an evaluation whose owner type is "course" and whose owner id matches this
			// course triggers a reload.
			if (courseInfo != null && ownerType.equals("course") && courseInfo.getCourse_id() == ownerId) {
				loadCourse();
			}
		}


		@Override
		public void onMemorySchema(boolean success, ChapterReadEn chapterRead, long planId, long courseId) {
			if (isCurrentPlanCourse(planId, courseId)) {
				if (success) {
					if (chapterRead != null) {
						CourseChallengeEn config = trainAndChapter == null ? null : trainAndChapter.pass_way;
						// Marking the pass way complete locally makes the reward show only on the
						// first passing response. Later ones see PASS_STATE_COMPLETE and skip it.
						if(chapterRead.pass_state == 2 && config!= null && config.getPass_state() != CourseChallengeEn.PASS_STATE_COMPLETE) {
							config.setPass_state(CourseChallengeEn.PASS_STATE_COMPLETE);
							config.setRead_state(CourseChallengeEn.READ_STATE_SUC);
							// When coin, exp and rank are all zero, a wtf-level log records the
							// course name, and the reward is still shown.
							if (chapterRead.coin == 0 && chapterRead.exp == 0 && chapterRead.rank == 0 && courseInfo != null) {
								FLog.wtf(CourseDetailActivity.class.getSimpleName(), "DX-1728你到底从哪里来，为什么会为0 [" + courseInfo.getCourse_name() + "]");
							}
							ReportEn report = new ReportEn();
							report.coin = chapterRead.coin;
							report.exp = chapterRead.exp;
							report.rank = chapterRead.rank;
							report.courseInfo = courseInfo;
							showReward(report);
						} 
						// Chapters and the pass way are reloaded after every non-null memory
						// result, whether it passed or not.
						loadTrainAndChapter(courseInfo);
					}
				}
			}
		}

		@Override
		public void onCoursePractice(boolean success, ApiResult<CoursePracticeStats> result) {
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (success) {
					loadTrainAndChapter(courseInfo);
				}
			}
		}

		@Override
		public void onCoursePostScene(boolean success, ApiResult<LearnProgressEn> result) {
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (success) {
					CourseChallengeEn config = trainAndChapter == null ? null : trainAndChapter.pass_way;
					LearnProgressEn chapterReadEn = result.data;
					// Same first-pass rule as the memory case, and it also fires the course finish
					// event through the CourseEventManager.
					if(chapterReadEn != null && chapterReadEn.pass_state == LearnProgressEn.PASS_STATE_PASS && config != null && config.getPass_state() != CourseChallengeEn.PASS_STATE_COMPLETE) {
						config.setPass_state(CourseChallengeEn.PASS_STATE_COMPLETE);
						config.setRead_state(CourseChallengeEn.READ_STATE_SUC);
						if (chapterReadEn.coin == 0 && chapterReadEn.exp == 0 && chapterReadEn.rank == 0 && courseInfo != null) {
							FLog.wtf(CourseDetailActivity.class.getSimpleName(), "DX-1728你到底从哪里来，为什么会为0 [" + courseInfo.getCourse_name() + "]");
						}
						ReportEn report = new ReportEn();
						report.coin = chapterReadEn.coin;
						report.exp = chapterReadEn.exp;
						report.rank = chapterReadEn.rank;
						report.courseInfo = courseInfo;
						showReward(report);
						
						((CourseEventManager) appRuntime.getManager(4)).fireCourseFinish(planId, solutionId, courseId);
					}
					loadTrainAndChapter(courseInfo);
				}
			}
		}

		@Override
		public void onChapterNode(boolean success, ApiResult<ChapterReadEn> result) {
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			long nodeId = result.extras.getLong("nodeId", 0);
			if (isCurrentCourse(planId, solutionId, courseId)) {
				if (success) {
					ChapterReadEn chapterReadEn = result.data;
					CourseChallengeEn config = trainAndChapter == null ? null:trainAndChapter.pass_way;
					// A chapter node with pass_state 2 completes the course only once, and every
					// successful node result reloads the chapters.
					if (chapterReadEn != null && chapterReadEn.pass_state == 2 && config!= null && config.getPass_state() != CourseChallengeEn.PASS_STATE_COMPLETE) {
						config.setPass_state(CourseChallengeEn.PASS_STATE_COMPLETE);
						config.setRead_state(CourseChallengeEn.READ_STATE_SUC);
						
						ReportEn report = new ReportEn();
						report.coin = chapterReadEn.coin;
						report.exp = chapterReadEn.exp;
						report.rank = chapterReadEn.rank;
						report.courseInfo = courseInfo;
						showReward(report);
						
						((CourseEventManager) appRuntime.getManager(4)).fireCourseFinish(planId, solutionId, courseId);
					}
					loadTrainAndChapter(courseInfo);
				}
			}
		}

		@Override
		public void onQuizOptimum(boolean success, ApiResult result) {
			// The ids come as strings, and an empty solution string becomes "0". A non-numeric
			// value makes Long.valueOf throw NumberFormatException.
			long planId = Long.valueOf(result.extras.getString("plan", "0"));
			String tmpStr = result.extras.getString("solution", "0");
			long solutionId = Long.valueOf(TextUtils.isEmpty(tmpStr) ? "0" : tmpStr);
			long quizId = Long.valueOf(result.extras.getString("exam", "0"));
			// The quiz must be the one in this course's pass way before the course reloads and the
			// finish event fires with this course's id.
			if (courseInfo.plan != null && planId == courseInfo.plan.getId()
					&& solutionId == courseInfo.getSolution_id()
					&& trainAndChapter != null && trainAndChapter.pass_way != null
					&& trainAndChapter.pass_way.getQuiz()!= null
					&& quizId == trainAndChapter.pass_way.getQuiz().id) {
				loadCourse();
				((CourseEventManager) appRuntime.getManager(4)).fireCourseFinish(planId, solutionId, courseInfo.getCourse_id());
			}
		}
	};
	private MomentNoticeObserver momentCallback = new MomentNoticeObserver() {
		@Override
		public void onMomentPosted(boolean success, MomentEn moment, BlogCommentResultEn momentResult) {
			// Passes the posting result to the same popup that shows rewards.
			if (momentPopup != null) {
				momentPopup.showPublishMode(success);
			}
		}
	};
	private CourseEventObserver trainCallback = new CourseEventObserver() {
		
		@Override
		public void onPracticeCourseFinish(ApiResult<PracticeResultData> result) {
			// This handler does not compare ids with the current course, so any practice result
			// with data shows a reward and marks the loaded pass way complete.
			PracticeResultData mResultData = result.data;
			long planId = result.extras.getLong("planId", 0);
			long solutionId = result.extras.getLong("solutionId", 0);
			long courseId = result.extras.getLong("courseId", 0);
			if (mResultData != null) {
				ReportEn report = new ReportEn();
				report.coin = mResultData.coin;
				report.exp = mResultData.exp;
				report.rank = mResultData.rank;
				report.courseInfo = courseInfo;
				showReward(report);

				CourseChallengeEn challengeEn = trainAndChapter == null ? null:trainAndChapter.pass_way;
				// 通关就改变状态
				if (challengeEn!=null){
					challengeEn.setPass_state(CourseChallengeEn.PASS_STATE_COMPLETE);
					challengeEn.setRead_state(CourseChallengeEn.READ_STATE_SUC);
				}
				
				((CourseEventManager) appRuntime.getManager(4)).fireCourseFinish(planId, solutionId, courseId);
			}
		}
		
		@Override
		public void onCourseZipDownloadFail(String courseId, int taskStatus) {
			// Long.valueOf returns a boxed Long, which is unboxed for == against the long course
			// id, so the comparison is numeric.
			if (courseInfo != null &&  Long.valueOf(courseId) == courseInfo.getCourse_id() && infoFragment != null) {
				
				infoFragment.onDownloadFailed();
			}
		}
		
		@Override
		public void onCourseZipDownloadSuccess(String courseId) {
			if (courseInfo != null && Long.valueOf(courseId) == courseInfo.getCourse_id() && infoFragment != null) {
				
				infoFragment.onDownloadSucceeded();
			}
		}

		@Override
		public void onCourseZipDownloadDelete(ApiResult result) {
			// Delete results carry the ids as strings, which are parsed before the usual three-id
			// match.
			String planId = result.extras.getString("planId", "0");
			String solutionId = result.extras.getString("solutionId", "0");
			String courseId = result.extras.getString("courseId", "0");
			if (isCurrentCourse(Long.valueOf(planId), Long.valueOf(solutionId), Long.valueOf(courseId)) && infoFragment != null) {
				infoFragment.onDownloadDeleted();
			}
		}
	};

	private boolean isCurrentCourse(long planId, long solutionId, long courseId) {
		// Requires a loaded plan. The plan, solution and course ids must all be equal for a result
		// to belong to this screen.
		return courseInfo != null && courseInfo.plan != null && courseInfo.plan.getId() == planId && courseInfo.getCourse_id() == courseId && courseInfo.getSolution_id() == solutionId;
	}

	private boolean isCurrentPlanCourse(long planId, long courseId) {
		return courseInfo != null && courseInfo.plan != null && courseInfo.plan.getId() == planId && courseInfo.getCourse_id() == courseId;
	}
	
	private void updateTitlebar() {
		// The titlebar action shows only for elective courses, and it is hidden once the pass way
		// is complete.
		if (courseInfo != null && courseInfo.is_elective) {
			setTitlebarShowTextOrDrawable(2, 1);

			if (trainAndChapter == null || trainAndChapter.pass_way == null || trainAndChapter.pass_way.getPass_state() != CourseChallengeEn.PASS_STATE_COMPLETE) {
				setTitlebarText(2, courseInfo.is_arranged ? getString(R.string.quit_arrange) : getString(R.string.add_plan));
				setTitlebarClickListener(2, new ViewLongClickListener() {

					@Override
					public boolean onViewLongClick(View v) {
						// A long click adds the course straight to the plan. Removing it asks for
						// confirmation first, and both results come back in onCourseArrangeSaved.
						final StudyApiManager studyApiManager = (StudyApiManager) appRuntime.getManager(3);
						if (courseInfo.plan != null) {
							if (courseInfo.is_arranged) {
								new MessageDialogBuilder(CourseDetailActivity.this)
								        .setContent((CharSequence) getString(R.string.give_up_confirm))
								        .setPositiveButton(getString(R.string.give_up), new OnDialogButtonListener(){

								            @Override
								            public void onButtonClick(MessageDialog dialog, View view) {
								                studyApiManager.setCourseArranged(courseInfo.plan.getId(), courseInfo.getCourse_id(), false);
								            }
								        })
								        .setNegativeButton(getString(R.string.cancel), null)
								        .show();
							} else {
								studyApiManager.setCourseArranged(courseInfo.plan.getId(), courseInfo.getCourse_id(), true);
							}
						}

						return true;
					}
				});
			} else {
				setTitlebarShowTextOrDrawable(2, 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the observers registered in initViews before the base class tears down.
		appRuntime.unregisterObserver(courseCallback);
		appRuntime.unregisterObserver(momentCallback);
		appRuntime.unregisterObserver(trainCallback);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void setMemoryStage(int diff) {
		// The memory fragment reports the seconds until the next stage, and scheduleAlarm turns
		// them into a wake-up alarm.
		scheduleAlarm(diff);
	}

	public void openMemoryDetail(){
		// The memory detail opens only after study is finished, and otherwise the tap does
		// nothing.
		CourseChallengeEn config = trainAndChapter == null ? null :trainAndChapter.pass_way;
		if (config != null && config.hasFinishStudy()) {
			CourseMemoryDetailActivity.start(this, courseInfo, trainAndChapter);
		}
	}

	@Override
	public void finishStage() {
		// After a memory stage ends, the chapters and pass way are reloaded, which ends in a full
		// refresh.
		loadTrainAndChapter(courseInfo);
	}
	MicroReportDisplay momentPopup = null;// 展示成绩的控件

	private void showReward(ReportEn report) {
		// Relies on momentPopup set in initViews.
		momentPopup.show(this, report);
	}

	@Override
	public CourseInfoEn getCourseInfo() {
		// These getters return the live objects, so changes a fragment makes to them are seen by
		// this activity.
		return courseInfo;
	}

	@Override
	public CourseTrainAndChapterEn getTrainAndChapter() {
		return trainAndChapter;
	}

	@Override
	public CourseInfoEn getCourseInfo2() {
		return courseInfo;
	}

	@Override
	public CourseTrainAndChapterEn getTrainAndChapter2() {
		return trainAndChapter;
	}
	@Override
	public boolean isFinished() {
		// True only when a pass way exists and reports study finished.
		CourseChallengeEn config = trainAndChapter == null ? null :trainAndChapter.pass_way;
		return config!= null&& config.hasFinishStudy();
	}

	@Override
	public void showCountdown(int time,int state) {

		// The memory fragment drives the button. State 0 disables it and shows the wait time, 1
		// enables it with a start time, 2 shows failure in orange, 3 shows start training and 4
		// shows success. Other values change nothing.
		switch (state){
			case 0:{
				studyButton.setText(getString(R.string.next_challenge_time) + CourseMemoryFragment.formatTime(time));
				studyButton.setBackgroundResource(R.drawable.btn_memory_fail);
				studyButton.setEnabled(false);
				break;
			}
			case 1:
				studyButton.setEnabled(true);
				studyButton.setBackgroundResource(R.drawable.btn_blue_big);
				studyButton.setText(String.format(getString(R.string.memory_challenge_start), CourseMemoryFragment.formatTime(time)));
				break;
			case 2:
				studyButton.setText(getString(R.string.memory_challenge_fail));
				studyButton.setBackgroundResource(R.drawable.btn_orange_big);
				studyButton.setEnabled(true);
				break;
			case 3:
				studyButton.setText(getString(R.string.start_train));
				studyButton.setEnabled(true);
				studyButton.setBackgroundResource(R.drawable.btn_blue_big);
				break;
			case 4:
				studyButton.setText(getString(R.string.memory_challenge_suc));
				studyButton.setEnabled(true);
				studyButton.setBackgroundResource(R.drawable.btn_blue_big);
				break;
		}
	}

	@Override
	public List<CustomDate> getMarkedDates() {
		// Expects trainAndChapter and its pass way to be set. refreshViews adds the calendar only
		// after checking that pass way is not null.
		return DateUtil.parseStringToCustomDate(trainAndChapter.pass_way.getFinish_learn_date());
	}

	@Override
	public List<CustomDate> getSelectedDates() {
		return DateUtil.parseStringToCustomDate(trainAndChapter.pass_way.getFail_learn_date());
	}

	@Override
	public boolean isSingleMode() {
		// The calendar is used in multi-date mode, marking finished days and selecting failed
		// ones.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRangeChanged(int start, int end) {

	}

	@Override
	public void setChapterNode(CourseChapterNodeEn nodeEn) {
		// Opens the browser at the chapter node that the chapter fragment chose.
		BrowserHomeActivity.start(this, courseInfo, trainAndChapter, nodeEn);
	}

	@Override
	public CourseTrainAndChapterEn getTrainAndChapter3() {
		return trainAndChapter;
	}
	@Override
	public CourseTrainAndChapterEn getTrainAndChapter4() {
		return trainAndChapter;
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onClick(View v) {

		if (v == studyButton) {
			// Without chapter data the study button does nothing.
			if (trainAndChapter == null) {
				return;
			}
			// Until a pass way exists, study is finished and a pass is configured, the button
			// opens the reader at the node after the current play node. After that, memory type
			// opens the memory detail and every other type goes to training.
			if (trainAndChapter.pass_way == null || !trainAndChapter.pass_way.hasFinishStudy() || !trainAndChapter.pass_way.hasPassConfig()) {
				// 学习
				CourseChapterNodeEn mCurrentNode = trainAndChapter.getPlayNote();
				BrowserHomeActivity.start(this, courseInfo, trainAndChapter, trainAndChapter.getNextReadNode(mCurrentNode));
			} else if (trainAndChapter.pass_way.getPass_type() != CourseChallengeEn.PASS_TYPE_MEMORY) {
				// 开始训练
				startTrainOrPractice();
			}else{
				openMemoryDetail();
			}
		} else if (v == flExam) {
			CourseChallengeEn config = trainAndChapter == null ? null :trainAndChapter.pass_way;
			// The exam opens against completed_in_plan's id when present, otherwise the course's
			// own plan id.
			long planId = courseInfo.plan.getId();
			if (courseInfo.completed_in_plan != null) {
				// 有 completed_in_plan 时使用它的 id
				planId = courseInfo.completed_in_plan.getId();
			}
			if (config != null) {
				// The exam opens only after training is finished and a quiz is attached. Otherwise
				// a please-finish toast is shown, and with no pass way nothing happens.
				if(config.hasFinishTrain() && config.getQuiz() != null) {
					ExamDetailActivity.start(activity, String.valueOf(config.getQuiz().id), config.getQuiz().name, Long.toString(courseInfo.getSolution_id()), planId, courseInfo.plan.getName());
				} else {
					ToastUtil.showToast(activity, R.string.please_finish_course);
				}
			}

		}
	}
	private void startTrainOrPractice() {
		CourseChallengeEn config = trainAndChapter == null ? null :trainAndChapter.pass_way;
		// Needs course info, chapter data and a pass way; without any of them the call returns
		// silently.
		if (courseInfo == null || trainAndChapter == null || config == null) {
			return;
		}

		int type = config.getPass_type();
		// Scene and practice both require finished study and show a toast otherwise.
		if (type == CourseChallengeEn.PASS_TYPE_SCENE) {
			if (config.hasFinishStudy()) {
				CourseSceneListActivity.start(this, trainAndChapter.pass_way, courseInfo, trainAndChapter);
			} else {
				ToastUtil.showToast(this, getString(R.string.please_complete_study_course));
			}
		}else if (type == CourseChallengeEn.PASS_TYPE_PRACTICE){
			if (config.hasFinishStudy()) {

				CoursePracticeActivity.launch(this, courseInfo, trainAndChapter);
			} else {
				ToastUtil.showToast(this, getString(R.string.please_complete_study_course));
			}
		} else {
			// Other types, such as review, open the reader at the node after the first node
			// returned for a null start.
			CourseChapterNodeEn mCurrentNode = trainAndChapter.getNextReadNode(null);
			BrowserHomeActivity.start(this, courseInfo, trainAndChapter, trainAndChapter.getNextReadNode(mCurrentNode));
		}
	}

    @Override
    public void onBackPressed() {
        // While a completion update is pending, back leaves the screen directly, even if the
        // reward popup is showing; otherwise an open popup is closed first.
        if (courseInfo != null && courseInfo.need_update_complete_status) {
            super.onBackPressed();
            return;
        }
        if (momentPopup != null && momentPopup.isShowing()) {
            momentPopup.hide();
            return;
        }
        super.onBackPressed();
    }
}
