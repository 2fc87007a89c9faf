/*
 * Lists the courses of the host's training class in a LinearLayoutForListView driven by
 * TrainingNodeAdapter, which shares the items list and is given this fragment. refresh copies the
 * courses and sets editable. signIn gets the device location, builds a SignInfoEn and sends it to
 * manager 3. The result comes back through onTrainingSigned, which reloads the host on success and
 * otherwise shows the server's message or a fallback toast.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.common.location.LocationInfo;
import com.jalvidor.base.common.location.LocationManager;
import com.jalvidor.base.common.location.SearchListener;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.LinearLayoutForListView;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.entity.SignCheckEn;
import com.jalvidor.base.ui.entity.SignInfoEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn.TrainingCourseItem;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * The courses of a training class: sign-in at the place, evaluation, and their course resources
 * (shown for a required class, or once the application to an elective one passed).
 */
public class TrainingCourseNodeFragment extends BaseFragment<TrainingCourseCallback> {

    /**
     * Package-private; refresh sets it from the plan type and the apply status.
     */
    boolean editable;
    /**
     * Starts true and is not changed in this class.
     */
    boolean expandFirstItem = true;
    private final ArrayList<TrainingCourseItem> items = new ArrayList<TrainingCourseItem>();
    private TrainingNodeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayoutForListView listLayout = new LinearLayoutForListView(mActivity);
        adapter = new TrainingNodeAdapter(this, items);
        listLayout.setAdapter(adapter);
        refresh();
        return listLayout;
    }

    public void refresh() {
        TrainingCourseEn course = mDelegate == null ? null : mDelegate.getTrainingCourse();
        if (course == null || adapter == null) {
            return;
        }
        // A class that is not elective is editable; an elective one is editable only when
        // apply_status is STATUS_APPLY_PASS.
        editable = course.plan_type != TrainingCourseEn.TYPE_ELECTIVE || course.apply_status == TrainingCourseEn.STATUS_APPLY_PASS;
        items.clear();
        // The list is rebuilt on each refresh rather than merged; training_courses must be
        // non-null, since addAll throws on null.
        items.addAll(course.training_courses);
        adapter.notifyDataSetChanged();
    }

    void openNode(TrainingCourseItem item, CourseChapterNodeEn node) {
        BrowserHomeActivity.start(mActivity, item.course_id, item.name, item, node);
    }

    void signIn(final TrainingCourseItem item) {
        // Read once when sign-in starts, so the location callback uses this class for the plan id.
        final TrainingCourseEn course = mDelegate.getTrainingCourse();
        LocationManager.getInstance().startLocation(new SearchListener("TrainingSign") {
            @Override
            public void onLocated(LocationInfo info) {
                SignInfoEn sign = new SignInfoEn();
                sign.signId = item.signing_id;
                sign.courseId = String.valueOf(item.course_id);
                sign.endTime = item.training_end_time;
                // City and coordinates come from the device location, while the address is the
                // course's own.
                sign.city = info.getCity();
                sign.address = item.address;
                sign.longitude = String.valueOf(info.getLongitude());
                // The coordinates are sent as strings built with String.valueOf.
                sign.latitude = String.valueOf(info.getLatitude());
                ((StudyApiManager) appRuntime.getManager(3)).signTrainingClass(sign, course.plan_id, String.valueOf(item.course_id), null);
            }

            @Override
            public void onLocateFailed(int errorCode) {
                ToastUtil.showToast(mActivity, R.string.location_fail_wait);
            }
        });
    }

    public void onTrainingSigned(boolean success, SignCheckEn data, String id, String code) {
        // Results that arrive after the fragment is detached are ignored, because the host and
        // mActivity are used below.
        if (!isAdded()) {
            return;
        }
        // Success needs a successful call, a response and code CODE_SUCCESS; the host then reloads
        // the class.
        if (success && data != null && data.code == SignCheckEn.CODE_SUCCESS) {
            mDelegate.reload();
        } else if (data != null && data.message != null) {
            ToastUtil.showToast(mActivity, data.message);
        } else {
            ToastUtil.showToast(mActivity, R.string.sorry_can_not_sign);
        }
    }
}
