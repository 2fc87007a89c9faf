package com.jalvidor.base.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.ui.activity.FeedbackActivity;
import com.jalvidor.base.ui.activity.LearnFinishActivity;
import com.jalvidor.base.ui.activity.MyCollectionActivity;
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
 * The my tab: the user's name, department and level, and the entries to the user's own screens.
 */
public class HomeMyFragment extends BaseFragment implements View.OnClickListener {

    private static final int[] ENTRIES = {R.id.ll_my_info, R.id.txt_my_task, R.id.txt_my_exam, R.id.txt_my_collection,
            R.id.txt_learn_finish, R.id.txt_study_trace, R.id.txt_new_staff, R.id.txt_elective, R.id.txt_sign_in,
            R.id.txt_qa, R.id.txt_weibo, R.id.txt_feedback, R.id.txt_setting};

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home_my, container, false);
        for (int id : ENTRIES) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        UserInfo user = UserInfo.getInstance(mActivity);
        ((TextView) root.findViewById(R.id.txt_user_name)).setText(user.getPersonName());
        ((TextView) root.findViewById(R.id.txt_user_dept)).setText(user.getDeptName());
        ((TextView) root.findViewById(R.id.txt_user_level)).setText(user.getLevelName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_info:
                PersonInfoActivity.start(mActivity, UserInfo.getInstance(mActivity).user_id);
                break;
            case R.id.txt_my_task:
                startActivity(new Intent(mActivity, MyTaskActivity.class));
                break;
            case R.id.txt_my_exam:
                startActivity(new Intent(mActivity, MyExaminationActivity.class));
                break;
            case R.id.txt_my_collection:
                startActivity(new Intent(mActivity, MyCollectionActivity.class));
                break;
            case R.id.txt_learn_finish:
                startActivity(new Intent(mActivity, LearnFinishActivity.class));
                break;
            case R.id.txt_study_trace:
                StudyTraceActivity.launch(mActivity);
                break;
            case R.id.txt_new_staff:
                NewStaffTrainActivity.launch(mActivity);
                break;
            case R.id.txt_elective:
                RecommendCourseElectiveActivity.start(mActivity);
                break;
            case R.id.txt_sign_in:
                startActivity(new Intent(mActivity, SignInActivity.class));
                break;
            case R.id.txt_qa:
                QaActivity.start(mActivity);
                break;
            case R.id.txt_weibo:
                WeiboListActivity.start(mActivity);
                break;
            case R.id.txt_feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.txt_setting:
                SettingActivity.start(mActivity);
                break;
        }
    }
}
