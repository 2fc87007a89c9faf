/*
 * Shows a course's title, lecturer, star rating, description and labels, and handles like,
 * favourite and download taps. Data comes from the host's getCourseInfo2. Each tap disables its
 * view and starts a request. The matching result method turns the view back on and, for like and
 * favourite, writes the confirmed state back into the host's CourseInfoEn. The result methods use
 * the views directly, so they may only run after onCreateView.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseLabelEn;
import com.jalvidor.lib.ui.widget.taggroup.TagGroup;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of a course: title, lecturer, stars, labels, with like, favourite and download.
 */
public class CourseInfoFragment extends BaseFragment<CourseDataAccessor> implements View.OnClickListener {

    private TextView titleView;
    private TextView teacherView;
    private RatingBar ratingBar;
    private TextView descView;
    private TagGroup labelGroup;
    private TextView likeView;
    private TextView favorView;
    private TextView downloadView;

    public static CourseInfoFragment newInstance() {
        return new CourseInfoFragment();
    }

    /** Splits labels by type: 1 into targets, others into keys. */
    public static void parseLabels(ArrayList<CourseLabelEn> labels, List<String> targets, List<String> keys) {
        // Both lists are cleared before filling, so one list passed as both arguments ends up
        // holding every label name in input order.
        targets.clear();
        keys.clear();
        // A null label list leaves both lists empty.
        if (labels == null) {
            return;
        }
        for (CourseLabelEn label : labels) {
            (label.type == 1 ? targets : keys).add(label.name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courseinfo, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_course_title);
        teacherView = (TextView) view.findViewById(R.id.tv_course_teacher);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_course_intro_rating);
        descView = (TextView) view.findViewById(R.id.desc_tv);
        labelGroup = (TagGroup) view.findViewById(R.id.tg_label);
        likeView = (TextView) view.findViewById(R.id.tv_like);
        favorView = (TextView) view.findViewById(R.id.my_favorites);
        downloadView = (TextView) view.findViewById(R.id.tv_download);
        likeView.setOnClickListener(this);
        favorView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        refresh();
        return view;
    }

    public void refresh() {
        CourseInfoEn info = mDelegate == null ? null : mDelegate.getCourseInfo2();
        // Nothing is drawn before onCreateView or while the host has no info.
        if (info == null || titleView == null) {
            return;
        }
        titleView.setText(info.getCourse_name());
        teacherView.setText(info.getLecturer_name());
        ratingBar.setRating(info.getStar_level());
        descView.setText(info.getCourse_info());
        List<String> names = new ArrayList<String>();
        // The same list goes in as targets and keys, so labels of every type land in it in their
        // original order: types [1, 2, 1] named A, B, C give the tags A, B, C.
        parseLabels(info.getLabels(), names, names);
        labelGroup.setTags(names);
        likeView.setSelected(info.getIs_like());
        favorView.setSelected(info.getIs_favor());
        // Download stays disabled for a course already marked as downloaded.
        downloadView.setEnabled(!info.is_download);
    }

    @Override
    public void onClick(View v) {
        CourseInfoEn info = mDelegate.getCourseInfo2();
        // Like and favourite requests need the plan id, so without info or plan every tap is
        // ignored, download included.
        if (info == null || info.plan == null) {
            return;
        }
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        if (v == likeView) {
            likeView.setEnabled(false);
            // Sends the opposite of the current state: with is_like false the request asks for
            // true, and the model changes only when onLikeResult reports success.
            manager.likeCourse(!info.getIs_like(), info.plan.getId(), info.getCourse_id());
        } else if (v == favorView) {
            favorView.setEnabled(false);
            manager.favorCourse(!info.getIs_favor(), info.plan.getId(), info.getSolution_id(), info.getCourse_id());
        } else if (v == downloadView) {
            downloadView.setEnabled(false);
            DownloadManager.getInstance().addTask(info);
        }
    }

    public void onLikeResult(boolean success, boolean isLike) {
        likeView.setEnabled(true);
        if (success) {
            // Writes into whatever CourseInfoEn the host returns now, so a later refresh shows the
            // new state.
            mDelegate.getCourseInfo2().setIs_like(isLike);
            likeView.setSelected(isLike);
        }
    }

    public void onFavorResult(boolean success, boolean isFavor) {
        favorView.setEnabled(true);
        if (success) {
            mDelegate.getCourseInfo2().setIs_favor(isFavor);
            favorView.setSelected(isFavor);
        }
    }

    /**
     * A failed download turns the button back on, and so does a deleted one, while a successful
     * one keeps it off.
     */
    public void onDownloadFailed() {
        downloadView.setEnabled(true);
        ToastUtil.showToast(mActivity, R.string.downloaded_fail);
    }

    public void onDownloadSucceeded() {
        downloadView.setEnabled(false);
    }

    public void onDownloadDeleted() {
        downloadView.setEnabled(true);
    }
}
