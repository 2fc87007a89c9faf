/*
 * Handles clicks from TrainingNodeAdapter rows: the sign-in or evaluate label and every course
 * resource row share this one listener, and the clicked view's id picks the action. Resource rows
 * carry two tags, the chapter node as the plain tag and the training item under the
 * R.id.layout_train_source key, while the label carries only the training item. Any exception
 * thrown during handling, such as a failed tag cast, is logged and swallowed so the click never
 * crashes.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.ui.activity.TrainingCourseNodeEvaluateActivity;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn.TrainingCourseItem;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

class NodeClickListener implements View.OnClickListener {
    final TrainingNodeAdapter adapter;
    final TrainingCourseNodeFragment fragment;
    
    NodeClickListener(final TrainingNodeAdapter adapter, final TrainingCourseNodeFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }
    
    public void onClick(final View view) {
        try {
            switch (view.getId()) {
                // Every view other than the label is treated as a resource row; a missing tag of
                // either kind shows the file-format error toast instead of opening the node.
                default: {
                    final CourseChapterNodeEn chapterNode = (CourseChapterNodeEn)view.getTag();
                    final TrainingCourseItem sourceItem = (TrainingCourseItem)view.getTag(R.id.layout_train_source);
                    if (sourceItem == null || chapterNode == null) {
                        ToastUtil.showToast(this.adapter.fragment.getActivity(), this.adapter.fragment.getActivity().getString(R.string.file_format_error));
                        return;
                    }
                    this.adapter.fragment.openNode(sourceItem, chapterNode);
                    return;
                }
                // The action is chosen by the label's displayed text, which TrainingNodeAdapter
                // sets to one of the two compared strings; other text or a null item does nothing.
                // The evaluation screen gets the course id as a string, the name, the lecturer and
                // the fixed "o2o" argument.
                case R.id.tv_sign_text: {
                    final TrainingCourseItem item = (TrainingCourseItem)view.getTag();
                    final String string = ((TextView)view).getText().toString();
                    if (item == null) {
                        return;
                    }
                    if ("签到".equals(string)) {
                        this.adapter.fragment.signIn(item);
                        return;
                    }
                    if ("去评价".equals(string)) {
                        TrainingCourseNodeEvaluateActivity.start(this.adapter.fragment.mActivity, "" + item.course_id, item.name, item.lecturer, "o2o");
                        return;
                    }
                    break;
                }
            }
        }
        catch (Exception ex) {
            FLog.e("CourseNodeAdapter", ex, null);
        }
    }
}
