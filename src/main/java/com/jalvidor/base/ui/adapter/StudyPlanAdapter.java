/*
 * Shows home tasks in a ListView, or a single full-height placeholder row while the adapter is
 * marked empty. Each plan row is filled by the static fillPlanView, tagged with both the task's
 * key and the task itself, and opens the matching detail screen through one shared click listener.
 * The adapter registers itself on every task for data changes, both in the constructor and in each
 * notifyDataSetChanged. When a task reports a change, onItemChanged finds its row under the
 * placeholder view by the key tag and refills only that row.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.fragment.CourseMemoryFragment;
import com.jalvidor.base.ui.home.entity.HomeTaskInterface;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanAdapter extends BaseAdapter implements HomeTaskInterface {

	private List<HomeTaskItemEn> items = new ArrayList<HomeTaskItemEn>();
	/**
	 * When true, the list has exactly one row, the placeholder, and getHomeTask returns null for
	 * it.
	 */
	boolean empty;
	Activity activity;
	/**
	 * Search root for onItemChanged; until it is set, item change callbacks are ignored.
	 */
	View placeholderView;

	public StudyPlanAdapter(Activity activity, ArrayList<HomeTaskItemEn> items) {
		this.activity = activity;
		// The caller's list is kept, not copied, so setEmpty clears that same list.
		this.items = items;
		registerAll();
	}

	/**
	 * Neither setter notifies the list or changes listener registration. Listeners on the old
	 * tasks stay attached unless unregisterAll runs while those tasks are still held, and new
	 * tasks get a listener only at the next notifyDataSetChanged.
	 */
	public void setEmpty() {
		empty = true;
		items.clear();
	}

	public void setItems(ArrayList<HomeTaskItemEn> items) {
		this.items = items;
		empty = false;
	}

	@Override
	public int getCount() {
		return empty ? 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHomeTask(position);
	}

	public HomeTaskItemEn getHomeTask(int position) {
		return empty ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return empty ? getEmptyView(position, convertView, parent)
				: getPlanView(position, convertView, parent);
	}

	/**
	 * A recycled view is reused only if it matches the placeholder: a RelativeLayout with a single
	 * child that contains empty_no_data. Anything else causes a fresh placeholder to be inflated.
	 */
	private View getEmptyView(int position, View convertView, ViewGroup parent) {
		if (convertView == null
				|| !(convertView instanceof RelativeLayout)
				|| ((RelativeLayout) convertView).getChildCount() != 1
				|| convertView.findViewById(R.id.empty_no_data) == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.empty_list_item, parent, false);
		}
		// The placeholder is sized to the list's own height so it fills the visible area; for
		// example, a 900 px tall list gives a 900 px row. Params of any other class are replaced
		// with AbsListView ones.
		if (convertView.getLayoutParams() == null)
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight()));
		else {
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			if (params instanceof AbsListView.LayoutParams) {
				((AbsListView.LayoutParams) params).width = AbsListView.LayoutParams.MATCH_PARENT;
				((AbsListView.LayoutParams) params).height = parent.getHeight();
			} else {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, parent
								.getHeight()));
			}
		}
		return convertView;
	}

	private View getPlanView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.study_plan_item, null);
		} else if (convertView instanceof RelativeLayout) {
			if (((RelativeLayout) convertView).getChildCount() == 1) {
				convertView = View.inflate(activity, R.layout.study_plan_item,
						null);
			}
		}
		HomeTaskItemEn task = getHomeTask(position);
		((SimpleDraweeView) convertView.findViewById(R.id.iv_pic))
				.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(task.item_img_url)));
		fillPlanView(convertView, task);
		// The untagged key is what onItemChanged searches for with findViewWithTag. The keyed tag
		// carries the task to the click listener.
		convertView.setTag(task.getKey());
		convertView.setTag(R.id.layout_home_task, task);
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}

	/**
	 * One listener serves every row and reads the task back from the view tag, so a recycled row
	 * opens the task it currently shows. An unknown item_type does nothing, and item_type must be
	 * non-null because equals is called on it.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Object obj = v.getTag(R.id.layout_home_task);
			if (obj != null) {
				HomeTaskItemEn data = (HomeTaskItemEn) obj;
				if ( data.item_type.equals( HomeTaskItemEn.ITEM_TYPE_COURSE)){
					// Course, exam and solution tasks need a non-null plan, because its id is
					// passed on to the detail screen.
					CourseDetailActivity.startCourseInPlan( activity, data.getPlan().getId(), data.item_id);
				}else if ( data.item_type.equals(HomeTaskItemEn.ITEM_TYPE_EXAM)){
					ExamDetailActivity.start( activity,Integer.toString( data.item_id),data.item_name,data.solution_id,data.getPlan().getId(),data.getPlan().getName());
				}else if ( data.item_type.equals( HomeTaskItemEn.ITEM_TYPE_TRAINING)){
					TrainingCourseDetailActivity.start( activity, Integer.toString( data.item_id));
				}else if ( data.item_type.equals(HomeTaskItemEn.ITEM_TYPE_SOLUTION)){						SolutionCourseDetailActivity.start( activity,String.valueOf( data.getPlan().getId()),Integer.toString( data.item_id));
				}
			}
		}
	};

	/**
	 * Static so that onItemChanged can refill a row already on screen without going through
	 * getView. It sets every view it looks up from the task, so a recycled row keeps no stale text
	 * or icons.
	 */
	public static void fillPlanView(View convertView, HomeTaskItemEn task) {
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_guid = (TextView) convertView.findViewById(R.id.tv_guid);
		TextView tv_type = (TextView) convertView.findViewById(R.id.lptaskcell_type);
		TextView tv_must_study = (TextView) convertView
				.findViewById(R.id.tv_elective);
		TextView tv_typetag = (TextView) convertView
				.findViewById(R.id.lptaskcell_typetag);
		ImageView iv_task_type = (ImageView) convertView
				.findViewById(R.id.iv_task_type);
		ImageView iv_isnew = (ImageView) convertView
				.findViewById(R.id.iv_isNew);
		tv_must_study
				.setText(task.is_elective ? convertView.getContext().getString(R.string.elective)
						: convertView.getContext().getString(R.string.must_learn));
		tv_must_study
				.setBackgroundResource(task.is_elective ? R.drawable.icon_may_study
						: R.drawable.icon_must_study);
		tv_must_study.setTextColor(task.is_elective ? ElnApplication.getInstance().getResources().getColor(R.color.color_i)
				: ElnApplication.getInstance().getResources().getColor(R.color.color_j));
		if (task.is_new) {
			iv_isnew.setVisibility(View.VISIBLE);
			iv_task_type.setVisibility(View.GONE);
		} else {
			iv_isnew.setVisibility(View.GONE);
			setTypeIcon(iv_task_type, task);
		}
		// Training tasks replace the plan name with a reward line. For example, gold "20" and an
		// empty experience give reward_pass, "20", the gold label, two spaces, "0", then the
		// experience label.
		if (HomeTaskItemEn.ITEM_TYPE_TRAINING.equals(task.item_type)) {
			tv_type.setText("");
			tv_typetag.setText(R.string.reward_pass);
			tv_typetag.append(formatReward(task.getPlan().getGold()));
			tv_typetag.append(convertView.getContext().getString(R.string.gold_with_space_before));
			tv_typetag.append("  ");
			tv_typetag.append(formatReward(task.getPlan().getExperience()));
			tv_typetag.append(convertView.getContext().getString(R.string.experience_with_space_before));
		} else {
			tv_typetag.setText(tv_typetag.getResources().getString(R.string.plan_name));
			tv_type.setText(task.getPlan().getName());
		}
		tv_name.setText(task.item_name);
		// Course tasks show the time to the next review node while that time is still ahead,
		// otherwise the time until the current node expires. They fall back to guid once both
		// counts are zero or less. Training tasks use only the start countdown.
		if( HomeTaskItemEn.ITEM_TYPE_COURSE.equals( task.item_type)) {
			if (task.getTo_begin_seconds() > 0) {
				String begin_text = CourseMemoryFragment.formatDuration(task.getTo_begin_seconds());
				tv_guid.setText(begin_text + convertView.getContext().getString(R.string.next_review_node));
			} else if (task.getTo_expire_seconds() > 0) {
				String end_text = CourseMemoryFragment.formatDuration(task.getTo_expire_seconds());
				tv_guid.setText(convertView.getContext().getString(R.string.review_node_will) + end_text
						+ convertView.getContext().getString(R.string.fail_after));
			} else {
				tv_guid.setText(task.guid);

			}
		} else if (HomeTaskItemEn.ITEM_TYPE_TRAINING.equals(task.item_type)){
			if ( task.getTo_begin_seconds() > 0 ){
				String begin_text = CourseMemoryFragment.formatDuration(task.getTo_begin_seconds());
				tv_guid.setText(convertView.getContext().getString(R.string.to_train_begin_has_some_time) + begin_text);
			}else {
				tv_guid.setText(task.guid);
			}
		} else {
			tv_guid.setText(task.guid);
		}

	}

	/**
	 * Empty or null values are shown as "0", and the whole value gets the reward colour.
	 */
	private static SpannableString formatReward(String value) {
		if(TextUtils.isEmpty(value)){
			value = "0";
		}
		SpannableString sp = new SpannableString(value);
		sp.setSpan(new ForegroundColorSpan(0xFFFDB32E), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	private static void setTypeIcon(ImageView iv_task_type, HomeTaskItemEn task) {
		String item_type = task.item_type;
		// Made visible first because a recycled row may have hidden it; an unmatched type leaves
		// the icon visible with its previous background.
		iv_task_type.setVisibility(View.VISIBLE);
		if (item_type.equals(HomeTaskItemEn.ITEM_TYPE_COURSE)) {
			iv_task_type.setVisibility(View.GONE);
		} else if (item_type.equals(HomeTaskItemEn.ITEM_TYPE_EXAM)) {
			iv_task_type.setBackgroundResource(R.drawable.icon_type_exam);
		} else if (item_type.equals(HomeTaskItemEn.ITEM_TYPE_TRAINING)) {
			iv_task_type.setBackgroundResource(R.drawable.icon_type_training);
		} else if (item_type.equals(HomeTaskItemEn.ITEM_TYPE_SOLUTION)) {
			iv_task_type.setBackgroundResource(R.drawable.icon_type_series);
		}
	}

	/**
	 * Registers again on every refresh so that tasks supplied through setItems get the listener.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		registerAll();
	}

	public void unregisterAll() {

		for (HomeTaskItemEn task : items) {
			task.unRegisterDataChange(activity);
		}
	}

	public void setPlaceholderView(View placeholderView) {
		this.placeholderView = placeholderView;
	}

	void registerAll() {
		for (HomeTaskItemEn task : items) {
			task.registerDataChange(activity, this);
		}
	}

	@Override
	public void onItemChanged(HomeTaskItemEn item) {
		// Rows are looked up only under placeholderView. A task whose row is not attached there is
		// not found, and it is refilled the next time getView binds it.
		if (placeholderView == null) {
			return;

		}
		View view = placeholderView.findViewWithTag(item.getKey());
		if (view != null) {
			fillPlanView(view, item);
		}
	}

}
