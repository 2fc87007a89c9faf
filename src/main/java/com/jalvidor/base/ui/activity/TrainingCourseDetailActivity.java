/*
 * Shows the detail screen for one training plan. It requests the plan by the id passed in the
 * intent and renders it through four embedded fragments and a bottom action button. It keeps the
 * screen current through two observers registered with appRuntime. A successful detail response
 * replaces course and re-runs refreshViews. Most other responses about this plan, and
 * participant-count changes, end in reload() or requestCourse, which fetch the plan again. When
 * the bottom button is rendered it stores a numeric state in its tag, and onClick dispatches on
 * that tag, so updateBottomView and handleButtonAction must agree on the numbers.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvidor.base.common.entity.ScoreData;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.CheckResultEn;
import com.jalvidor.base.ui.entity.SignCheckEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.fragment.TrainingCourseCallback;
import com.jalvidor.base.ui.fragment.TrainingCourseContactFragment;
import com.jalvidor.base.ui.fragment.TrainingCourseIntroduceFragment;
import com.jalvidor.base.ui.fragment.TrainingCourseNodeFragment;
import com.jalvidor.base.ui.fragment.TrainingCourseStaffFragment;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.List;

//培训详情
public class TrainingCourseDetailActivity extends TitlebarActivity implements View.OnClickListener,
        XScrollView.IXScrollViewListener, TrainingCourseCallback {
    /**
     * Switches between the loading, retry and normal states around the content; it is driven by
     * the detail response, initViews and setExpanded.
     */
    EmptyEmbeddedContainer emptyContainer;
    XScrollView scrollView;
    private FragmentManager fragmentManager;
    private TrainingCourseIntroduceFragment introduceFragment;
    private TrainingCourseContactFragment contactFragment;
    private TrainingCourseStaffFragment staffFragment;
    /**
     * Receives sign-in results forwarded by onTrainingSigned, besides the refresh calls from
     * showNodeFragment.
     */
    TrainingCourseNodeFragment nodeFragment;

    /**
     * Last successfully loaded plan, null until the first success. The fragments read it through
     * getTrainingCourse, and it is saved and restored with the instance state.
     */
    TrainingCourseEn course;
    /**
     * Plan id read from the "id" extra; every detail response is matched against it before it is
     * accepted.
     */
    String courseId;
    private Button viewTrainButton = null;
    private FrameLayout registerLayout = null;
    private LinearLayout trainLayout = null;

    /**
     * Puts the plan id under "id", the key onResolveIntent and onSaveData use.
     */
    public static void start(Context context, String planId) {
        Intent intent = new Intent(context, TrainingCourseDetailActivity.class);
        intent.putExtra("id", planId);
        context.startActivity(intent);
    }

    /**
     * True when an event's id and type refer to this plan. Example: plan_id "42" with (42, "plan")
     * matches; (7, "o2o") matches only if some training_courses item has course_id 7. It is always
     * false while course is null.
     */
    private boolean matchesCourse(long courseId, String typeStr){
        boolean matches = false;
        if(course !=null){
            // Long.valueOf parses the string plan_id, so a non-numeric plan_id throws
            // NumberFormatException here. When the plan test fails, even because of the type, the
            // o2o item scan still runs.
            if(courseId ==Long.valueOf(course.plan_id) && typeStr.equals("plan")){
                matches = true;
            }else{
                List<TrainingCourseEn.TrainingCourseItem> list = course.training_courses;
                if(list!=null){
                    for (int i=0;i<list.size();i++){
                        if(courseId == list.get(i).course_id && typeStr.equals("o2o")){
                            matches = true;
                            break;
                        }
                    }
                }
            }
        }
        return matches;
    }
    //Manager的更改
    private StudyApiResponseObserver planCallback = new StudyApiResponseObserver() {

        // Ignores responses for other plans, and any response while either id is empty, so a
        // request for a different plan cannot overwrite this screen.
        @Override
        public void onTrainingDetail(boolean success, TrainingCourseEn course, boolean fincAct, String planId) {
            if(TextUtils.isEmpty(planId) ||TextUtils.isEmpty(courseId) || !planId.equals(courseId)){
                return;
            }
            // course is replaced only on success. On failure, the retry view appears only when
            // no course is loaded.
            if (success)
                TrainingCourseDetailActivity.this.course = course;

            if (success) {
                scrollView.stopRefresh();

                // A success can still carry a null course; that case shows retry instead of
                // rendering.
                if (TrainingCourseDetailActivity.this.course != null) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    refreshViews();
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            } else {
                // When the manager asks for it, the activity finishes on failure, but the refresh
                // spinner is still stopped below.
                if (fincAct)
                    finish();
                scrollView.stopRefresh();
                //刷新失败且数据为空显示重试界面
                if (TrainingCourseDetailActivity.this.course == null) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }

        @Override
        public void onTrainingApplied(boolean success, CheckResultEn checkResult, String id) {
            // Accepts apply results only for the loaded plan; a failed apply is silently ignored.
            if (TextUtils.isEmpty(id) || course== null || !id.equals(course.plan_id)) {
                return;
            }
            if (success) {
                handleSignResult(checkResult);
            }
        }

        @Override
        public void onTrainingSigned(boolean success, SignCheckEn signData, String id, String code) {
            // Forwarded without any id check; the node fragment decides whether the sign-in
            // concerns it.
            if (nodeFragment != null) {
                nodeFragment.onTrainingSigned(success, signData, id, code);
            }
        }

        @Override
        public void onTrainingGiveUp(boolean success, String planId) {
            if (TextUtils.isEmpty(planId) || course== null || !planId.equals(course.plan_id)) {
                return;
            }
            if (success) {
                // Refetches so the bottom button and fragments reflect that the user has left the
                // training.
                reload();
            }
        }

        @Override
        public void onEvaluationAdded(boolean success, ScoreData scoreData, String[] badges, long planId, String planType) {
            // Reloads after any evaluation event for this plan or one of its o2o courses, whatever
            // the success flag.
            if (matchesCourse(planId, planType)) {
                reload();
            }
        }

        @Override
        public void onTrainingApplyCancelled(boolean success, String id) {
            if (TextUtils.isEmpty(id) || course== null || !id.equals(course.plan_id)) {
                return;
            }
            if (success) {
                // Refetches after a successful cancellation so the button leaves the audit state.
                reload();
            }
        }
    };

    /**
     * Fires the detail request and returns at once; the screen changes only when onTrainingDetail
     * gets a response whose id equals courseId.
     */
    void requestCourse(){
        StudyApiManager studyApiManager = (StudyApiManager) appRuntime.getManager(3);
        studyApiManager.loadTrainingClassDetail(courseId);
    }
    //用于处理课程发生变化后动态调整培训详情的页面
    private CourseEventObserver courseCallback = new CourseEventObserver() {
        // Refetches only when the pushed count differs from the loaded audit_num. Example:
        // audit_num 5 with num 6 requests again, while num 5 does nothing. Events are ignored
        // until a course is loaded.
        @Override
        public void onTrainParticipantNum(String pk_plan ,int num) {
            if(pk_plan.equals(courseId) && course != null){
                if(num != course.audit_num){
                    requestCourse();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_course_detail_elective);
        setTitle(getString(R.string.title_training_detail));
        fragmentManager =  getSupportFragmentManager();

        initViews();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        // Only the id comes from the intent; course itself is always fetched or restored.
        courseId = intent.getStringExtra("id");
    }

    @Override
    protected void onSaveData(Bundle out) {
        // The loaded plan and its id are kept so a recreated activity can render without waiting
        // for a request.
        out.putParcelable("data", course);
        out.putString("id",courseId);
    }

    @Override
    protected void onRestoreData(Bundle data) {
        course = data.getParcelable("data");
        courseId = data.getString("id");
    }
    //初始化页面内容
    private void initViews() {
        // Both observers are registered before the first request below so its response is not
        // missed; onDestroy removes them.
        appRuntime.registerObserver(planCallback);//注册回调
        appRuntime.registerObserver(courseCallback);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                requestCourse();
            }
        });
        scrollView = (XScrollView)findViewById(R.id.scroll_view);
        // Only pull-to-refresh is used; onRefresh refetches the whole plan, and loading more does
        // not apply to a single plan.
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(true);
        scrollView.setIXScrollViewListener(this);
        viewTrainButton = (Button) findViewById(R.id.view_train_btn);
        viewTrainButton.setOnClickListener(this);
        registerLayout = (FrameLayout) findViewById(R.id.layout_register);
        trainLayout = (LinearLayout)findViewById(R.id.ll_train_layout);
        // When course is already set, it is rendered right away with no request; otherwise the
        // loading state shows until onTrainingDetail answers.
        if(course==null){
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
            requestCourse();
        }else{
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            refreshViews();
        }
    }

    /**
     * Responses can arrive after the activity is closing, so fragment transactions are skipped
     * then. Fragments are created or refreshed first, and the bottom bar is updated last.
     */
    final void refreshViews() {
        if(isFinishing()||isDestroyed())
            return;
        showIntroduceFragment();
        showContactFragment();
        showStaffFragment();
        showNodeFragment();
        updateBottomView();
    }

    private void updateBottomView() {
        // Title-bar slot 2 is put in mode 0 on every refresh; only showRegistrationFinish switches
        // it to mode 1 and gives it the quit action.
        setTitlebarShowTextOrDrawable(2, 0);
        findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_train).setVisibility(View.VISIBLE);
        viewTrainButton.setVisibility(View.VISIBLE);
        // A finished training takes priority over plan type: the button is disabled with tag 6,
        // whatever the apply status.
        if(course.training_status==TrainingCourseEn.STATUS_TRAINING_DONE){
            viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
            viewTrainButton.setText(R.string.over);
            viewTrainButton.setTag(6);
        }else if(course.plan_type==TrainingCourseEn.TYPE_ELECTIVE){
            // Elective plans split on apply status: an approved registration shows the finished
            // state, and every other status goes to updateApplyButton.
            boolean isAppliedPass = course.apply_status==TrainingCourseEn.STATUS_APPLY_PASS;
            if(isAppliedPass){
                showRegistrationFinish();
            }else{
                updateApplyButton();
            }
        }else{
            // Plans that are not elective get no bottom bar and no button at all.
            findViewById(R.id.bottom_view).setVisibility(View.GONE);
            findViewById(R.id.rl_train).setVisibility(View.GONE);
            viewTrainButton.setVisibility(View.GONE);
        }
    }

    /**
     * Approved registration: tag 3 only toasts the end date, and leaving the training is reached
     * through a long press on title-bar slot 2.
     */
    private void showRegistrationFinish() {
        viewTrainButton.setText(getString(R.string.registration_finish,
                TimeFormatter.formatDate(course.training_end_time)));
        viewTrainButton.setBackgroundResource(R.drawable.btn_green_big);
        viewTrainButton.setTag(3);
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, getString(R.string.cancel_train));
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                confirmQuit(course.plan_id);
                return true;
            }
        });
    }

    private void updateApplyButton() {
        // Sets the tag for each apply status; a status other than these three leaves the button's
        // text, background and tag as they were.
        if(course.apply_status ==TrainingCourseEn.STATUS_APPLY_NOT_REGISTER){
            // Expired registration gets tag 0, which no case in handleButtonAction handles, so
            // tapping does nothing.
            if(course.apply_is_expire==1){
                viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
                viewTrainButton.setText(getString(R.string.registration_in,
                        TimeFormatter.formatDate(course.apply_end_time)));
                viewTrainButton.setTag(0);
            }else{
                // Registration is open: with a place left the button is blue with tag 1, otherwise
                // disabled with tag 4.
                if(course.isCanApply()){
                    viewTrainButton.setText(getString(R.string.registration_in,
                            TimeFormatter.formatDate(course.apply_end_time)));
                    viewTrainButton.setBackgroundResource(R.drawable.btn_blue_big);
                    viewTrainButton.setTag(1);
                }else{
                    viewTrainButton.setText(R.string.over_apply_num);
                    viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
                    viewTrainButton.setTag(4);
                }
            }
        }else if(course.apply_status ==TrainingCourseEn.STATUS_APPLY_AUDIT){
            // Under review: tag 2 asks for confirmation before acting.
            viewTrainButton.setTag(2);
            viewTrainButton.setText(R.string.cancel_register);
            viewTrainButton.setBackgroundResource(R.drawable.btn_orange_big);
        }else if(course.apply_status ==TrainingCourseEn.STATUS_APPLY_NOT_PASS){
            viewTrainButton.setText(R.string.apply_not_pass);
            viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
            viewTrainButton.setTag(8);
        }
    }
    /**
     * Each fragment is attached once with a fixed tag; later refreshViews calls only ask it to
     * reload from getTrainingCourse.
     */
    private void showContactFragment(){
        if(contactFragment==null){
            contactFragment = new TrainingCourseContactFragment();
            fragmentManager.beginTransaction().replace(R.id.layout_contact, contactFragment, "ContactFragment").commitAllowingStateLoss();
        }else{
            contactFragment.refresh();
        }
    }

    private void showIntroduceFragment(){
        if(introduceFragment==null){
            introduceFragment = new TrainingCourseIntroduceFragment();
            fragmentManager.beginTransaction().replace(R.id.layout_introduce, introduceFragment, "IntroduceFragment").commitAllowingStateLoss();
        }else{
            introduceFragment.refresh();
        }
    }

    private void showStaffFragment() {
        // Hidden first so that plans that are not elective never show the register area.
        registerLayout.setVisibility(View.GONE);
        if(course.plan_type==TrainingCourseEn.TYPE_ELECTIVE){
            // The layout is detached before it is added again because a view cannot be added while
            // it still has a parent. It goes to child index 1 before approval and index 3 after
            // approval.
            trainLayout.removeView(registerLayout);
            if(course.apply_status!=TrainingCourseEn.STATUS_APPLY_PASS){
                trainLayout.addView(registerLayout,1);
            }else{
                trainLayout.addView(registerLayout,3);
            }
            if(staffFragment==null){
                staffFragment = new TrainingCourseStaffFragment();
                fragmentManager.beginTransaction().replace(R.id.layout_register, staffFragment, "StaffRegisterFragment").commitAllowingStateLoss();
            }else{
                // The fragment object may outlive its attachment, so it is replaced into the
                // container again when not added, then refreshed.
                if (!staffFragment.isAdded()) {
                    fragmentManager.beginTransaction().replace(R.id.layout_register, staffFragment, "StaffRegisterFragment").commitAllowingStateLoss();
                }
                staffFragment.refresh();
            }
            registerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNodeFragment() {
        if(nodeFragment==null){
            nodeFragment = new TrainingCourseNodeFragment();
            fragmentManager.beginTransaction().replace(R.id.layout_course_list, nodeFragment, "TrainingCourseNode").commitAllowingStateLoss();
        }else{
            nodeFragment.refresh();
        }
    }

    @Override
    public void onRefresh() {
       // Pull-to-refresh and reload() both lead here, so every refresh is a full plan request.
       requestCourse();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public TrainingCourseEn getTrainingCourse() {
        return course;
    }

    @Override
    public void reload() {
        onRefresh();
    }

    /**
     * Lets a fragment put the whole screen into the loading-with-view state and back to normal.
     */
    @Override
    public void setExpanded(boolean expand) {
        if (expand) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        } else {
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == viewTrainButton) {
            // The tag was set by updateBottomView or its helpers during the last render.
            handleButtonAction((Integer) v.getTag());
        }
    }

    //处理底部按钮状态
    private void handleButtonAction(int checkState){
        // Tag 1 calls cancelApply, which sends applyTrainingClass. Tag 2 calls applyCourse after
        // confirmation, which sends cancelTrainingApply. Tags 3, 4, 6, 7 and 8 only show a toast,
        // and any other tag does nothing.
        switch (checkState){
            case 1:
                cancelApply(course.plan_id);
                break;
            case 2:
                MessageDialog.showTwoButtons(TrainingCourseDetailActivity.this,
                        getString(R.string.dlg_title),
                        getString(R.string.train_review_confirm_cancel),
                        getString(R.string.confirm),
                        new OnDialogButtonListener() {
                            @Override
                            public void onButtonClick(MessageDialog dlg, View button) {
                                applyCourse(course.plan_id);
                            }
                        }, getString(R.string.back), null);
                break;
            case 3:
                ToastUtil.showToast(activity,
                        getString(R.string.toast_registration_finish,
                                TimeFormatter.formatDate(course.training_end_time)));
                break;
            case 6:
                ToastUtil.showToast(activity, R.string.toast_training_done);
                break;
            case 4:
                ToastUtil.showToast(activity, R.string.over_apply_num);
                break;
            case 7:
                ToastUtil.showToast(activity, R.string.toast_apply_over_time);
                break;
            case 8:
                ToastUtil.showToast(activity, R.string.toast_fail_review);
                break;
        }
    }

    /**
     * Asks for confirmation and then sends giveUpTrainingClass for the plan; a successful give-up
     * for this plan is answered in onTrainingGiveUp with a reload.
     */
    private void confirmQuit(final String id) {
        // 确认退出培训
        MessageDialog.showTwoButtons(TrainingCourseDetailActivity.this,
                getString(R.string.dlg_title),
                getString(R.string.training_confirm_quit),
                getString(R.string.confirm),
                new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dlg, View button) {
                        StudyApiManager studyApiManager = (StudyApiManager) appRuntime.getManager(3);
                        studyApiManager.giveUpTrainingClass(id);
                    }
                }, getString(R.string.back), null);
    }

    /**
     * Sends cancelTrainingApply for the plan; onTrainingApplyCancelled reloads when a matching
     * success comes back.
     */
    final void applyCourse(String planId) {
        // 取消报名
        StudyApiManager studyApiManager = (StudyApiManager) appRuntime.getManager(3);
        studyApiManager.cancelTrainingApply(planId);
    }

    /**
     * Sends applyTrainingClass for the plan; onTrainingApplied passes a matching success to
     * handleSignResult.
     */
    private void cancelApply(String planId) {
        StudyApiManager studyApiManager =  (StudyApiManager) appRuntime.getManager(3);
        studyApiManager.applyTrainingClass(planId);
    }

    private void handleSignResult(CheckResultEn checkResult) {
        // Only CODE_SUCCESS reloads the plan; the other codes only inform the user, and unknown
        // codes are ignored.
        switch (checkResult.code) {
            case CheckResultEn.CODE_SUCCESS:
                // Status 0 shows a dialog that must be dismissed, and any other status shows a
                // toast.
                if (checkResult.status == 0) {
                    MessageDialog.showCancelable(TrainingCourseDetailActivity.this, getString(R.string.dlg_title),
                            getString(R.string.apply_wait_to_see), getString(R.string.know_it), null).show();
                } else {
                    ToastUtil.showToast(TrainingCourseDetailActivity.this, getString(R.string.sign_up_success));
                }
                reload();
                break;
            case CheckResultEn.CODE_REPEAT:
                ToastUtil.showToast(TrainingCourseDetailActivity.this, getString(R.string.sign_up_wait));
                break;
            case CheckResultEn.CODE_OVER_STAFF:
                ToastUtil.showToast(TrainingCourseDetailActivity.this, getString(R.string.staff_full));
                break;
            case CheckResultEn.CODE_OUT_TIME:
                ToastUtil.showToast(TrainingCourseDetailActivity.this, getString(R.string.not_int_sign_time));
                break;
            case CheckResultEn.CODE_OUT_OBJECT:
                MessageDialog.showMessage(TrainingCourseDetailActivity.this, getString(R.string.dlg_title),
                        getString(R.string.sorry_can_not_sign), getString(R.string.confirm));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both observers stops callbacks on a destroyed activity; refreshViews also
        // guards against late responses.
        appRuntime.unregisterObserver(planCallback);
        appRuntime.unregisterObserver(courseCallback);
    }
}
