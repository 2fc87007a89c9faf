/*
 * Binds each course evaluation to a list row by overriding BaseViewHolderAdapter's layout and
 * binding hooks: reviewer name, avatar thumbnail, department, review text, a star rating from the
 * user's score, and the formatted evaluation time.
 */
package com.jalvidor.base.ui.adapter;

import android.net.Uri;
import android.widget.RatingBar;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CourseEvaluateAdapter extends BaseViewHolderAdapter<CourseEvaluateEn> {
    public CourseEvaluateAdapter(List<CourseEvaluateEn> items) {
        super(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lp_course_evaluate_list_item_layout;
    }

    @Override
    protected void bindView(ViewHolder vh, CourseEvaluateEn item, int position) {
        vh.getTextView(R.id.user_name_label).setText(item.getUser_name());
        SimpleDraweeView imageView = (SimpleDraweeView) vh.findView(R.id.user_avatar_image);
        // The avatar URL is first converted to its thumbnail form, then parsed into a Uri for the
        // Fresco drawee view.
        imageView
                .setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(item.getUser_head_url())));
        // The department name is what fills the job-title label.
        vh.getTextView(R.id.user_job_title).setText(item.getUser_dept_name());

        vh.getTextView(R.id.comment_content).setText(item.getContent());

        RatingBar star = (RatingBar) vh.findView(R.id.star);
        star.setRating(item.getUser_score());
        vh.getTextView(R.id.comment_time).setText(TimeFormatter.formatDateTime(item.getEvaluation_time()));

    }
}
