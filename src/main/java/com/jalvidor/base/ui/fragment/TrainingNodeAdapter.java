/*
 * Binds the nodes of a training course into expandable rows: name, status badge, place, lecturer,
 * time range, a sign-in or evaluate action area and, when the fragment is editable, a list of
 * course resources. The action label and every resource row share one NodeClickListener, which
 * reads its data back from the view tags set here. The fragment's expandFirstItem flag is consumed
 * by the first bind of position 0, so one automatic expansion happens per time the fragment sets
 * it. Each row's expand header gets its own ExpandToggleListener.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn.TrainingCourseItem;
import com.jalvidor.lib.ui.widget.ExpandableLinearLayout;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

class TrainingNodeAdapter extends BaseViewHolderAdapter<TrainingCourseItem>{
	final TrainingCourseNodeFragment fragment;
	/**
	 * Shared by all rows; bindView tags the action label with the node and bindSources tags each
	 * resource row with the chapter node and the node, the tags NodeClickListener expects.
	 */
	private View.OnClickListener clickListener;

	public TrainingNodeAdapter(TrainingCourseNodeFragment fragment,List<TrainingCourseItem> data) {
		super(data);
		this.fragment = fragment;
		clickListener = new NodeClickListener(this, fragment);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_course_list;
	}

	@Override
	protected void bindView(ViewHolder holder, TrainingCourseItem entity, int position) {
		ExpandableLinearLayout layout = (ExpandableLinearLayout) holder.findView(R.id.layout_expandable);
		// Clearing the flag before posting stops a later rebind of position 0 from expanding
		// again; posting defers expand() until after this bind returns.
		if (position == 0 && fragment.expandFirstItem) {
			fragment.expandFirstItem = false;
			layout.post(new ExpandRunnable(this, layout));
		}
		holder.findView(R.id.layout_expand).setOnClickListener(new ExpandToggleListener(this, layout));

		holder.getTextView(R.id.trainingclass_nodename_label).setText(entity.name);
		TextView nodeStatus = holder.getTextView(R.id.trainingclass_nodestatus_label);
		// Training status picks going or not-begun; any other value counts as over, and then
		// status chooses between over-not-evaluated and plain over.
		if (entity.training_status == TrainingCourseItem.STATUS_TRAINING_GOING) {
			nodeStatus.setText(R.string.be_going);
			nodeStatus.setTextColor(fragment.getResources().getColor(R.color.white));
			nodeStatus.setBackgroundResource(R.drawable.icon_btn_bg_green);
		} else if (entity.training_status == TrainingCourseItem.STATUS_TRAINING_NOT_BEGINNING) {
			nodeStatus.setText(R.string.not_open);
			nodeStatus.setTextColor(fragment.getResources().getColor(R.color.white));
			nodeStatus.setBackgroundResource(R.drawable.icon_btn_bg_blue);
		} else {
			if (entity.status == TrainingCourseItem.STATUS_EVALUATION_WAIT) {
				nodeStatus.setText(R.string.over_not_evaluation);
			} else {
				nodeStatus.setText(R.string.over);
			}
			nodeStatus.setTextColor(fragment.getResources().getColor(R.color.training_status_over));
			nodeStatus.setBackgroundResource(R.drawable.icon_btn_bg_gray);
		}
		holder.getTextView(R.id.trainingclass_place_content_label).setText(entity.address);
		holder.getTextView(R.id.trainingclass_nodelecturer_content_label).setText(entity.lecturer);
		// Start and end times are formatted separately and joined with "~".
		holder.getTextView(R.id.trainingclass_node_content_label).setText(TimeFormatter.formatDateTime(entity.training_start_time)
				+ "~" + TimeFormatter.formatDateTime(entity.training_end_time));
		View signLayout = holder.findView(R.id.layout_sign);
		TextView signText = holder.getTextView(R.id.tv_sign_text);
		ImageView signImg = holder.getImageView(R.id.signup_yes_or_no_icon);
		// Not editable hides both the action area and the icon. Otherwise sign-not and sign-wait
		// show the sign-in label, sign-done and evaluation-done show an icon, evaluation-wait
		// shows the evaluate label, and any other status shows the absence icon.
		if (!fragment.editable) {
			signImg.setVisibility(View.GONE);
			signLayout.setVisibility(View.GONE);
		} else if (entity.status == TrainingCourseItem.STATUS_SIGN_NOT || entity.status == TrainingCourseItem.STATUS_SIGN_WAIT) {  // 1、签到
			signLayout.setVisibility(View.VISIBLE);
			signImg.setVisibility(View.GONE);
			signText.setText("签到");
			// NodeClickListener dispatches on this exact label text, so the string here must match
			// the one it compares.
			signText.setTag(entity);
			signText.setOnClickListener(clickListener);
		} else {
			if (entity.status == TrainingCourseItem.STATUS_SIGN_DONE) {
				signLayout.setVisibility(View.GONE);
				signImg.setVisibility(View.VISIBLE);
				signImg.setImageDrawable(signImg.getContext().getResources().getDrawable(R.drawable.icon_train_sign));
			} else if (entity.status == TrainingCourseItem.STATUS_EVALUATION_WAIT) {  // 3、待评价
				signLayout.setVisibility(View.VISIBLE);
				signImg.setVisibility(View.GONE);
				signText.setText("去评价");
				signText.setTag(entity);
				signText.setOnClickListener(clickListener);
			} else if (entity.status == TrainingCourseItem.STATUS_EVALUATION_DONE) {
				signLayout.setVisibility(View.GONE);
				signImg.setVisibility(View.VISIBLE);
				signImg.setImageDrawable(signImg.getContext().getResources().getDrawable(R.drawable.icon_train_evaluate));
			} else {
				signLayout.setVisibility(View.GONE);
				signImg.setVisibility(View.VISIBLE);
				signImg.setImageDrawable(signImg.getContext().getResources().getDrawable(R.drawable.icon_train_absence));
			}
		}
		LinearLayout sourceLayout = (LinearLayout) holder.findView(R.id.layout_train_source);
		bindSources(entity, sourceLayout);
	}
	
	/**
	 * Resource rows already in sourceLayout are cleared and rebuilt for this node on every
	 * bind.
	 */
	private void bindSources(TrainingCourseItem node, LinearLayout sourceLayout) {
		ArrayList<CourseChapterNodeEn> chapNode_list = node.chapter_nodes;
		// When not editable the area is only cleared, so no resource rows appear.
		if (fragment.editable) {
			sourceLayout.removeAllViews();
			if (chapNode_list != null) {
				for (CourseChapterNodeEn chapNode : chapNode_list) {
					// Each resource row is inflated without a parent and added to sourceLayout
					// below.
					View item = View.inflate(fragment.getActivity(), R.layout.item_course_source, null);
					TextView textView = (TextView) item.findViewById(R.id.courseware_name_label);
					textView.setText(chapNode.getNode_name());
					int node_type = chapNode.getNode_type();
					// Video and live share the video icon; a type with no branch keeps whatever
					// drawable the inflated layout defines.
					if (node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_VIDEO || node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_LIVE) { // 视频
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
					} else if (node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_QUIZ) { // 试题
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_practice, 0, 0, 0);
					} else if (node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_DOC)// 文档
					{
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_file, 0, 0, 0);
					} else if (node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_IMAGE)// 图片
					{
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_picture, 0, 0, 0);
					} else if (node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_H5)// HTML
					{
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_h5, 0, 0, 0);
					} else if (node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_AUDIO)// 音频
					{
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_audio, 0, 0, 0);
					} else if (node_type == CourseChapterNodeEn.COURSE_WARE_TYPE_SURVEY) //调查问卷
					{
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_survey, 0, 0, 0);
					}
					// The plain tag is the chapter node and the R.id.layout_train_source key holds
					// the owning node; NodeClickListener shows an error toast if either is
					// missing.
					item.setTag(chapNode);
					item.setTag(R.id.layout_train_source, node);
					item.setOnClickListener(clickListener);
					sourceLayout.addView(item);
				}
			}
		} else {
			sourceLayout.removeAllViews();
		}
	}
}
