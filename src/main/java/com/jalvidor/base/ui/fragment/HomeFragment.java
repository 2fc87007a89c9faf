/*
 * Builds the home tab and registers two observers, homeObserver and studyObserver, through which
 * all its server replies arrive. It shows the cached study arrangement first. Unless the app is
 * offline, it then asks for a fresh arrangement, guess-you-like courses and the tenant's display
 * settings. Each time the tab comes back into view, through onResume or being shown again, refresh
 * asks for today's sign-in state, the daily tasks and the unfinished task count. onDestroyView
 * unregisters both observers and stops the banner, so later replies no longer reach the views.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.TenantCustomizeBean;
import com.jalvidor.base.common.util.ActionCallback;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.common.util.TitleBar;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.activity.DailyTaskActivity;
import com.jalvidor.base.ui.activity.MessageNoticeActivity;
import com.jalvidor.base.ui.activity.RecommendCourseElectiveActivity;
import com.jalvidor.base.ui.activity.StudyPlanActivity;
import com.jalvidor.base.ui.adapter.StudyPlanAdapter;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.home.AdBanner;
import com.jalvidor.base.ui.home.CourseItemGroup;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * The home tab: banner ads, the daily tasks entry with today's sign-in, the study arrangement (cached
 * under "study_arrange" and shown from the cache first), the unfinished task count and guess-you-like
 * courses. It also stores the tenant's display customisation.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so the observer callbacks can find views after onCreateView has returned.
     */
    private View root;
    private AdBanner adBanner;
    private CourseItemGroup guessLike;
    private ViewGroup taskLayout;
    private StudyPlanAdapter taskAdapter;
    private TextView signView;
    /**
     * Set only by showSigned; it blocks a second sign-in request once the user has signed in
     * today.
     */
    private boolean signedToday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.home_fg, container, false);
        TitleBar.setTitle(root, getString(R.string.home_page));
        TitleBar.setRightText(root, getString(R.string.messages), false, false, new ActionCallback() {
            @Override
            public void run() {
                MessageNoticeActivity.launch(mActivity, 0);
            }
        });
        // Both observers are registered before the requests below, so their replies have a
        // listener waiting.
        appRuntime.registerObserver(homeObserver);
        appRuntime.registerObserver(studyObserver);
        adBanner = new AdBanner(mActivity, root, 0);
        guessLike = new CourseItemGroup(root, 4);
        taskLayout = (ViewGroup) root.findViewById(R.id.ll_task_layout);
        signView = (TextView) root.findViewById(R.id.signup_yes_or_no_icon);
        // All four views share one listener, and onClick tells them apart by id.
        for (int id : new int[]{R.id.tv_daily_task, R.id.signup_yes_or_no_icon, R.id.rl_study_more, R.id.rl_recommend_more}) {
            root.findViewById(id).setOnClickListener(this);
        }
        // The cached arrangement shows before any request. If fromJsonList gives null, showTasks
        // returns early and the layout stays as inflated.
        showTasks(JsonUtil.fromJsonList(SharedPrefs.getInstance().getString("study_arrange", null), HomeTaskItemEn.class));
        // In offline mode the cache is all the user sees. refresh also returns early in that mode.
        if (!ElnRuntime.isOfflineMode()) {
            StudyApiManager study = (StudyApiManager) appRuntime.getManager(3);
            study.loadStudyArrange(false);
            study.loadGuessLike();
            ((HomeManager) appRuntime.getManager(1)).fetchCustomizedDisplay();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's auto-scroll runs only while the fragment is resumed; onPause pauses it.
        adBanner.resumeAutoScroll();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        adBanner.pauseAutoScroll();
    }

    /**
     * Showing a hidden fragment with a FragmentTransaction does not call onResume, so the refresh
     * also happens here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Unregisters the observers so that later replies do not reach views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appRuntime.unregisterObserver(homeObserver);
        appRuntime.unregisterObserver(studyObserver);
        adBanner.stopAutoScroll();
        // taskAdapter is still null if there was no cached arrangement and no successful reply.
        if (taskAdapter != null) {
            taskAdapter.unregisterAll();
        }
    }

    /** Today's sign-in, the daily tasks left and the unfinished task count, which change elsewhere. */
    private void refresh() {
        // Nothing is requested offline, so the sign-in label and the task badges keep their
        // current state.
        if (ElnRuntime.isOfflineMode()) {
            return;
        }
        HomeManager home = (HomeManager) appRuntime.getManager(1);
        home.isTodaySignedIn();
        home.listEverydayTasks();
        ((StudyApiManager) appRuntime.getManager(3)).getUnFinishedTaskCount();
    }

    /**
     * Rebuilds the task rows from scratch. The old adapter is unregistered before a new one
     * replaces it, and the layout is emptied.
     */
    private void showTasks(ArrayList<HomeTaskItemEn> items) {
        if (items == null) {
            return;
        }
        if (taskAdapter != null) {
            taskAdapter.unregisterAll();
        }
        taskAdapter = new StudyPlanAdapter(mActivity, items);
        taskAdapter.setPlaceholderView(taskLayout);
        taskLayout.removeAllViews();
        // Builds every row up front by calling getView with no view to reuse, because taskLayout
        // is a plain ViewGroup and not a list. With 3 items it ends up with 3 children.
        for (int i = 0; i < taskAdapter.getCount(); i++) {
            taskLayout.addView(taskAdapter.getView(i, null, taskLayout));
        }
        // The empty hint shows only for an empty list. A null list never reaches this point and
        // leaves the previous rows in place.
        root.findViewById(R.id.ll_task_layout_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showSigned(boolean signed) {
        signedToday = signed;
        // The label and the flag change together, so what the user sees matches what a click will
        // do.
        signView.setText(signed ? R.string.signed_today : R.string.sign);
    }

    /**
     * Shows a dialog with reward.exp formatted into the experience text. Touching outside the
     * dialog closes it.
     */
    private void showSignDialog(ExpActionEn reward) {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.home_sign_dialog);
        ((TextView) dialog.findViewById(R.id.tv_exp_num)).setText(getString(R.string.sign_exp_num, reward.exp));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_daily_task:
                startActivity(new Intent(mActivity, DailyTaskActivity.class));
                break;
            case R.id.signup_yes_or_no_icon:
                // Once the user has signed in today, a click does nothing, so a second sign-in
                // request is never sent.
                if (!signedToday) {
                    ((HomeManager) appRuntime.getManager(1)).signIn(true, null);
                }
                break;
            case R.id.rl_study_more:
                StudyPlanActivity.launch(mActivity);
                break;
            case R.id.rl_recommend_more:
                RecommendCourseElectiveActivity.start(mActivity);
                break;
        }
    }

    /**
     * The observers are fields, created with the fragment, so they already exist when onCreateView
     * registers them.
     */
    private final ApiResponseObserver homeObserver = new ApiResponseObserver() {
        @Override
        public void onHomeAdvertisementList(boolean result, ArrayList<HomeBannerEn> ads) {
            adBanner.updateAds(result, ads);
        }

        @Override
        public void onCustomizedDisplay(boolean result, TenantCustomizeBean bean) {
            // Saves the settings on the TenantCustomizeBean instance only when the reply succeeded
            // and carries a bean.
            if (result && bean != null) {
                TenantCustomizeBean.getInstance(mActivity).update(mActivity, bean);
            }
        }

        @Override
        public void onTodaySigninChecked(boolean result, boolean signed) {
            // On failure the label keeps its last known state.
            if (result) {
                showSigned(signed);
            }
        }

        @Override
        public void onSignin(boolean result, boolean fromServer, ExpActionEn reward) {
            // After a successful sign-in the daily tasks are listed again, since signing in can
            // change the open tasks.
            if (result) {
                showSigned(true);
                // The dialog shows only when fromServer is true, a reward came back and the
                // fragment is active. Otherwise only the label changes.
                if (fromServer && reward != null && isActive()) {
                    showSignDialog(reward);
                }
                ((HomeManager) appRuntime.getManager(1)).listEverydayTasks();
            }
        }

        @Override
        public void onBadgeCount(boolean result, int count) {
            if (result) {
                // The message dot shows only when the count is above zero.
                root.findViewById(R.id.tv_notice_point).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onDailyTasks(boolean result, ArrayList<ExpActionEn> tasks) {
            if (result) {
                // The daily dot shows when DailyTaskActivity.openTasks finds at least one open
                // task in the reply.
                root.findViewById(R.id.tv_daily_point).setVisibility(
                        DailyTaskActivity.openTasks(tasks).isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    };

    private final StudyApiResponseObserver studyObserver = new StudyApiResponseObserver() {
        @Override
        public void onStudyArrangeList(boolean onSuccess, ArrayList<HomeTaskItemEn> items) {
            // On failure the no-network notice appears and the rows already shown stay, because
            // showTasks runs only on success.
            root.findViewById(R.id.home_no_net).setVisibility(onSuccess ? View.GONE : View.VISIBLE);
            if (onSuccess) {
                showTasks(items);
            }
        }

        @Override
        public void onUnfinishedTaskCount(boolean onSuccess, int count) {
            // The unfinished count is written into its label only on success; a failure keeps the
            // earlier text.
            if (onSuccess) {
                ((TextView) root.findViewById(R.id.tv_task_more)).setText(getString(R.string.unfinished_task_count, count));
            }
        }

        @Override
        public void onRecommendedCourses(boolean onSuccess, ArrayList<OptionalCourseEn> courses) {
            // The guess-you-like group is rebound only when a course list actually arrives.
            if (onSuccess && courses != null) {
                guessLike.bindCourses(courses);
            }
        }
    };
}
