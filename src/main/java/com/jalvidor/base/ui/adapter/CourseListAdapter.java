/*
 * Feeds a ListView either with favourited items of several kinds or with a single full-height "no
 * data" row. An empty flag switches between the two modes, and getCount, getCourse and getView all
 * branch on it. Row views are reused only within their own mode, told apart by isEmptyView, so a
 * recycled placeholder is never filled with course data and a course row is never reused as the
 * placeholder. Neither showEmpty nor setCourses calls notifyDataSetChanged, so the list redraws
 * only when the caller does.
 */
package com.jalvidor.base.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.entity.CollectionEn;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CourseListAdapter extends BaseAdapter {
    /**
     * Holds the very list passed to setCourses, not a copy, and showEmpty clears that same list.
     */
    private ArrayList<CollectionEn> courses;
    /**
     * When true, the adapter reports one row, the placeholder, whatever the list holds.
     */
    private boolean empty;

    public CourseListAdapter() {
        this.courses = new ArrayList();
    }

    public Object getItem(int position) {
        return this.getCourse(position);
    }

    /**
     * Switches to placeholder mode; the clear empties whichever list was last handed to
     * setCourses.
     */
    public void showEmpty() {
        this.empty = true;
        this.courses.clear();
    }

    /**
     * Leaves placeholder mode, so an empty list passed here yields zero rows rather than the
     * placeholder.
     */
    public void setCourses(ArrayList<CollectionEn> courses) {
        this.courses = courses;
        this.empty = false;
    }

    /**
     * Placeholder mode counts as one row so the ListView still calls getView once for it.
     */
    public int getCount() {
        return this.empty ? 1 : this.courses.size();
    }

    /**
     * Returns null in placeholder mode, so getItem(0) is null there.
     */
    public CollectionEn getCourse(int position) {
        return this.empty ? null : this.courses.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    private View getEmptyView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the recycled view is not already a placeholder; otherwise the old one
        // is reused and only its size is refreshed below.
        if (!this.isEmptyView(convertView)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_item, parent, false);
            TextView text = (TextView) convertView.findViewById(R.id.empty_no_data);
            text.setText(R.string.no_data);
            text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
        }

        // The height is copied from the parent at bind time so the placeholder
        // fills the list; it is 0 if the parent has not been laid out yet.
        if (convertView.getLayoutParams() == null) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
        } else {
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // AbsListView.LayoutParams are edited in place, and any other params type is replaced,
            // because AbsListView rows use that params class.
            if (params instanceof AbsListView.LayoutParams) {
                AbsListView.LayoutParams layoutParam = (AbsListView.LayoutParams) params;
                layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParam.height = parent.getHeight();
            } else {
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
            }
        }

        return convertView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return this.empty ? this.getEmptyView(position, convertView, parent) : this.getCourseView(position, convertView, parent);
    }

    /**
     * True only for a RelativeLayout with exactly one child that contains the empty_no_data view,
     * which is how placeholder rows are recognised for reuse; null or any other view gives false.
     */
    private boolean isEmptyView(View convertView) {
        return convertView == null ? false : (!(convertView instanceof RelativeLayout) ? false : (((RelativeLayout) convertView).getChildCount() != 1 ? false : convertView.findViewById(R.id.empty_no_data) != null));
    }

    private View getCourseView(int position, View convertView, ViewGroup parent) {
        View itemRootLayout;
        // A recycled placeholder is not reused for a course row, so a fresh course layout is
        // inflated instead.
        if (convertView != null && !this.isEmptyView(convertView)) {
            itemRootLayout = convertView;
        } else {
            itemRootLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.course_common_item, parent, false);
        }

        CollectionEn course = this.courses.get(position);
        TextView course_name = (TextView) itemRootLayout.findViewById(R.id.elective_course_name);
        TextView course_time = (TextView) itemRootLayout.findViewById(R.id.elective_course_time);
        SimpleDraweeView course_img = (SimpleDraweeView) itemRootLayout.findViewById(R.id.elective_course_image);
        TextView course_ctype = (TextView) itemRootLayout.findViewById(R.id.elective_course_type);
        int course_type_int = -1;
        // Maps the type string to a badge index: course 0, exam 1, trainingClass 2, solution 3.
        // For example, "exam" gives 1, which selects the exam background and text below. A type
        // matching none of these keeps -1, which no badge case handles.
        switch (course.type) {
            case "course":
                course_type_int = 0;
                break;
            case "trainingClass":
                course_type_int = 2;
                break;
            case "exam":
                course_type_int = 1;
                break;
            case "solution":
                course_type_int = 3;
                break;
        }

        switch (course_type_int) {
            case 0:
                course_ctype.setBackgroundResource(R.drawable.icon_course_bg);
                course_ctype.setText(R.string.course);
                break;
            case 1:
                course_ctype.setBackgroundResource(R.drawable.icon_exam_bg);
                course_ctype.setText(R.string.exam);
                break;
            case 2:
                course_ctype.setBackgroundResource(R.drawable.icon_training_bg);
                course_ctype.setText(R.string.training);
                break;
            case 3:
                course_ctype.setBackgroundResource(R.drawable.icon_solution_bg);
                course_ctype.setText(R.string.solution);
        }

        course_name.setText(course.task_name);
        // favor_time goes through TimeFormatter, and the image path goes through
        // ImageUrlHelper.toThumbnailUrl before the SimpleDraweeView loads it.
        course_time.setText(TimeFormatter.formatTime(course.favor_time));
        Uri img_uri = Uri.parse(ImageUrlHelper.toThumbnailUrl(course.img));
        course_img.setImageURI(img_uri);
        return itemRootLayout;
    }
}
