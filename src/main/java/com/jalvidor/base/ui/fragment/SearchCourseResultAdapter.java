/*
 * Binds course search results into the course_common_item layout: name, formatted date, thumbnail,
 * plan name and a type badge, with a CourseItemClickListener on each row's root view. Two
 * PlanItems are used per row: the thumbnail URL and badge type come from the item fetched by
 * position, while the text and the click routing come from the passed entity.
 */
package com.jalvidor.base.ui.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.entity.PlanItem;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchCourseResultAdapter extends BaseViewHolderAdapter<PlanItem>{
	final SearchCourseResultFragment fragment;
	
	public SearchCourseResultAdapter(SearchCourseResultFragment fragment,List<PlanItem> data) {
		super(data);
		this.fragment = fragment;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.course_common_item;
	}

	@Override
	protected void bindView(ViewHolder holder, final PlanItem entity, int position) {
		final PlanItem item = getItem(position);
		holder.getTextView(R.id.elective_course_name).setText(entity.item_name);
		holder.getTextView(R.id.elective_course_time).setText(TimeFormatter.formatDate(entity.date));
		final SimpleDraweeView imageView = (SimpleDraweeView) holder.getImageView(R.id.elective_course_image);
		// The thumbnail URL from ImageUrlHelper is parsed into a Uri, the form
		// SimpleDraweeView.setImageURI takes here.
		imageView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(item.item_img_url)));
		// A new listener is built on each bind, replacing the one a recycled row carried for its
		// previous item.
		holder.getRootView().setOnClickListener(new CourseItemClickListener(this, entity, imageView, item));

		// The task area is always shown and filled from entity.plan, so entity.plan must not be
		// null.
		holder.findView(R.id.ll_task).setVisibility(View.VISIBLE);
		holder.getTextView(R.id.tv_task_name).setText(entity.plan.getName());
		TextView typeTV = holder.getTextView(R.id.elective_course_type);
		// A null item_type throws NullPointerException, because a switch on a String calls
		// hashCode. Any other type clears the label's text and background.
		switch(item.item_type) {
			case "exam" :
				typeTV.setBackgroundResource(R.drawable.icon_exam_bg);
				typeTV.setText(R.string.exam);
				break;
			case "course" :
				typeTV.setBackgroundResource(R.drawable.icon_course_bg);
				typeTV.setText(R.string.course);
				break;
			case "solution" :
				typeTV.setBackgroundResource(R.drawable.icon_solution_bg);
				typeTV.setText(R.string.solution);
				break;
			case "trainingClass" :
				typeTV.setBackgroundResource(R.drawable.icon_training_bg);
				typeTV.setText(R.string.training);
				break;
			default :
				typeTV.setBackgroundResource(0);
				typeTV.setText(null);
				break;
		}
	}
}
