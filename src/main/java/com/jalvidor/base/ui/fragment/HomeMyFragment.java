/*
 * Builds the my tab and gives one click listener to every id in ENTRIES. onClick maps each id to a
 * screen, and the four views in the user area all open the user's profile. Each time the tab is
 * resumed or shown again, showUser fills in the user's details from UserInfo and asks for the
 * unfinished task count. That count comes back through taskCountObserver, which is registered in
 * onCreateView and removed in onDestroyView.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.activity.DebugToolActivity;
import com.jalvidor.base.ui.activity.FeedbackActivity;
import com.jalvidor.base.ui.activity.LearnFinishActivity;
import com.jalvidor.base.ui.activity.LiveHistoryActivity;
import com.jalvidor.base.ui.activity.MyCollectionActivity;
import com.jalvidor.base.ui.activity.MyDownloadActivity;
import com.jalvidor.base.ui.activity.MyExaminationActivity;
import com.jalvidor.base.ui.activity.MyTaskActivity;
import com.jalvidor.base.ui.activity.NewStaffTrainActivity;
import com.jalvidor.base.ui.activity.PersonInfoActivity;
import com.jalvidor.base.ui.activity.QaActivity;
import com.jalvidor.base.ui.activity.RecommendCourseElectiveActivity;
import com.jalvidor.base.ui.activity.SettingActivity;
import com.jalvidor.base.ui.activity.SignInActivity;
import com.jalvidor.base.ui.activity.StudyTraceActivity;
import com.jalvidor.base.ui.activity.WeiboListActivity;
import com.jalvidor.luye.R;

/**
 * The my tab: the user's avatar, name, department, level and gold, the unfinished task count, and the entries to the
 * user's own screens.
 */
public class HomeMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * There are 19 ids, and onClick has a case for each one. Each id must exist in the layout, or
     * setOnClickListener throws on a null view. A new entry needs both an id here and a case in
     * onClick, because an id without a case is ignored.
     */
    private static final int[] ENTRIES = {R.id.layout_user, R.id.civ_user, R.id.tv_level_name, R.id.tv_gold, R.id.my_task,
            R.id.my_exam, R.id.my_favorites, R.id.learnt_course, R.id.live_history, R.id.learning_track, R.id.my_download,
            R.id.txt_new_staff, R.id.txt_elective, R.id.checkin_records, R.id.txt_qa, R.id.txt_weibo, R.id.suggestion_box,
            R.id.txt_setting, R.id.debug_tool};

    /**
     * Kept so showUser and the observer can look up views after onCreateView.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home_my, container, false);
        for (int id : ENTRIES) {
            root.findViewById(id).setOnClickListener(this);
        }
        // The debug entry keeps its listener but is hidden unless DebugToolActivity.isDebugEnabled
        // is true, so it cannot be tapped.
        root.findViewById(R.id.debug_tool).setVisibility(DebugToolActivity.isDebugEnabled() ? View.VISIBLE : View.GONE);
        // The request that this observer answers is sent from showUser, which runs only after this
        // registration.
        appRuntime.registerObserver(taskCountObserver);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appRuntime.unregisterObserver(taskCountObserver);
    }

    private final StudyApiResponseObserver taskCountObserver = new StudyApiResponseObserver() {
        @Override
        public void onUnfinishedTaskCount(boolean onSuccess, int count) {
            TextView corner = (TextView) root.findViewById(R.id.my_task_right_up_corner);
            // The text is set even on failure, but the badge shows only for a successful count
            // above zero. A count of 0 hides it, and 5 shows "5".
            corner.setText(String.valueOf(count));
            corner.setVisibility(onSuccess && count > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // User details are read again on every resume, not once at creation.
        showUser();
    }

    /**
     * Being shown again through a FragmentTransaction does not call onResume, so the user details
     * are refilled here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        // Reads every field from the UserInfo instance again on each call. Gold is the number
        // followed by the localized suffix, and a null avatar URL passes null instead of calling
        // Uri.parse on null. Ends by requesting the unfinished count, which arrives in
        // taskCountObserver.
        UserInfo user = UserInfo.getInstance(mActivity);
        ((TextView) root.findViewById(R.id.txt_user_name)).setText(user.getPersonName());
        ((TextView) root.findViewById(R.id.txt_user_dept)).setText(user.getDeptName());
        ((TextView) root.findViewById(R.id.tv_level_name)).setText(user.getLevelName());
        ((TextView) root.findViewById(R.id.tv_gold)).setText(user.getGoldCoin() + getString(R.string.text_gold));
        ((SimpleDraweeView) root.findViewById(R.id.civ_user)).setImageURI(user.getHeaderUrl() == null ? null : Uri.parse(user.getHeaderUrl()));
        ((StudyApiManager) appRuntime.getManager(3)).getUnFinishedTaskCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user:
            case R.id.civ_user:
            case R.id.tv_level_name:
            case R.id.tv_gold:
                // All four user-area views open the profile for the current user's user_id.
                PersonInfoActivity.start(mActivity, UserInfo.getInstance(mActivity).user_id);
                break;
            case R.id.my_task:
                startActivity(new Intent(mActivity, MyTaskActivity.class));
                break;
            case R.id.my_exam:
                startActivity(new Intent(mActivity, MyExaminationActivity.class));
                break;
            case R.id.my_favorites:
                startActivity(new Intent(mActivity, MyCollectionActivity.class));
                break;
            case R.id.learnt_course:
                startActivity(new Intent(mActivity, LearnFinishActivity.class));
                break;
            case R.id.live_history:
                LiveHistoryActivity.start(mActivity);
                break;
            case R.id.my_download:
                startActivity(new Intent(mActivity, MyDownloadActivity.class));
                break;
            case R.id.learning_track:
                StudyTraceActivity.launch(mActivity);
                break;
            case R.id.txt_new_staff:
                NewStaffTrainActivity.launch(mActivity);
                break;
            case R.id.txt_elective:
                RecommendCourseElectiveActivity.start(mActivity);
                break;
            case R.id.checkin_records:
                startActivity(new Intent(mActivity, SignInActivity.class));
                break;
            case R.id.txt_qa:
                QaActivity.start(mActivity);
                break;
            case R.id.txt_weibo:
                WeiboListActivity.start(mActivity);
                break;
            case R.id.suggestion_box:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.txt_setting:
                SettingActivity.start(mActivity);
                break;
            // Reachable only when the entry was made visible in onCreateView.
            case R.id.debug_tool:
                startActivity(new Intent(mActivity, DebugToolActivity.class));
                break;
        }
    }
}
