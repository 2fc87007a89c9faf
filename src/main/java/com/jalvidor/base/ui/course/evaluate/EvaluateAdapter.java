/*
 * Feeds a list of course evaluations to an Android list view, one row per CourseEvaluateEn.
 * getView inflates the row layout only when no recycled view is offered and stores the looked-up
 * child views in an EvaluateViewHolder tagged on the row. On every call it rebinds name, avatar,
 * rating, time, text and department from the item at that position. setEvaluations swaps the
 * backing list and asks the view to redraw.
 */
package com.jalvidor.base.ui.course.evaluate;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	private List<CourseEvaluateEn> evaluations;

	private String userId;

	/**
	 * The evaluations list given here and to setEvaluations must not be null, because getCount
	 * calls size on it directly.
	 */
	public EvaluateAdapter(Context context, List<CourseEvaluateEn> evaluations) {
		this.context = context;
		this.evaluations = evaluations;
		this.inflater = LayoutInflater.from(this.context);
		this.userId = UserInfo.getInstance(this.context).user_id;
	}

	public void setEvaluations(List<CourseEvaluateEn> evaluations) {
		this.evaluations = evaluations;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.evaluations.size();
	}

	@Override
	public Object getItem(int position) {
		return getEvaluation(position);
	}

	public CourseEvaluateEn getEvaluation(int position) {
		return this.evaluations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluateViewHolder evaluateViewHolder;

		// A recycled row already carries its holder as its tag, so the findViewById lookups happen
		// once per inflated row.
		if (convertView == null) {
			evaluateViewHolder = new EvaluateViewHolder(this);
			convertView = inflater.inflate(R.layout.lp_course_evaluate_list_item_layout, null);
			evaluateViewHolder.userName = (TextView) convertView.findViewById(R.id.user_name_label);
			evaluateViewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_avatar_image);
			evaluateViewHolder.rating = (RatingBar) convertView.findViewById(R.id.star);
			evaluateViewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
			evaluateViewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
			evaluateViewHolder.jobTitle = (TextView) convertView.findViewById(R.id.user_job_title);
			convertView.setTag(evaluateViewHolder);
		} else {
			evaluateViewHolder = (EvaluateViewHolder) convertView.getTag();
		}

		CourseEvaluateEn evaluateEn = getEvaluation(position);

		evaluateViewHolder.userName.setText(evaluateEn.getUser_name());
		// The head URL is turned into a thumbnail URL before parsing, and the image view loads
		// from that URI.
		evaluateViewHolder.avatar.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(evaluateEn.getUser_head_url())));
		evaluateViewHolder.rating.setRating(evaluateEn.getUser_score());

		String dateStr = evaluateEn.getEvaluation_time();
		evaluateViewHolder.time.setText(TimeFormatter.formatTime(dateStr));
		evaluateViewHolder.content.setText(evaluateEn.getContent());
		// The jobTitle view is given the department name.
		evaluateViewHolder.jobTitle.setText(evaluateEn.getUser_dept_name());

		return convertView;
	}

}
