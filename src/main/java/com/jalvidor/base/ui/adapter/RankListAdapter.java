/*
 * Adapts a list of rank entries to ListView rows showing the position, name, time spent, avatar
 * and a styled score. Rows are recycled through a RankViewHolder stored as the view's tag, so each
 * inflated row looks up its views only once. updateData swaps the content and the score type
 * together. The score type decides both which score each entry reports and which unit follows it.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.ui.entity.RankItemEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 记录成绩排名列表
 */
public class RankListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Passed to RankItemEn.getScore, and also chooses the unit: 0 appends the score_unit string
	 * and any other value appends a percent sign. It stays 0 until updateData runs.
	 */
	private int scoreType;
	private ArrayList<RankItemEn> items = new ArrayList<RankItemEn>();

	/**
	 * The given list itself is kept, not copied, so updateData's clear and refill also change the
	 * caller's list.
	 */
	public RankListAdapter(Context context,ArrayList<RankItemEn> items) {
		this.context = context;
		this.items = items;
	}

	public int updateData(int type, ArrayList<RankItemEn> items) {
		scoreType = type;
		// Because the list is cleared first, the argument must be a separate list; passing the
		// adapter's own list would leave it empty.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
		return items.size();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRankItem(position);
	}

	public RankItemEn getRankItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.rank_list_item, null);
			mHolder = new RankViewHolder(this);
			mHolder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank);
			mHolder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
			mHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.timeText= (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			mHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.imgHead);
		} else {
			mHolder = (RankViewHolder) convertView.getTag();
		}
		RankItemEn rankItem = this.getRankItem(position);
		String t = rankItem.getScore(scoreType);
		SpannableString sp = new SpannableString(t);
		// 1.3333334 is 4/3, so a 15sp score is drawn at 20sp.
		sp.setSpan(new RelativeSizeSpan(1.3333334F), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Ranks 1 to 3 show a medal image instead of the number and get the highlight colour. The
		// rank text is set INVISIBLE rather than GONE, so it still reserves its space in the row.
		if (rankItem.rank <= 3) {
			mHolder.rankIcon.setVisibility(View.VISIBLE);
			mHolder.rankText.setVisibility(View.INVISIBLE);
			sp.setSpan(new ForegroundColorSpan(0xFFFE420F), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (rankItem.rank == 1) {
				mHolder.rankIcon.setBackgroundResource(R.drawable.courses_no1);
			} else if (rankItem.rank == 2) {
				mHolder.rankIcon.setBackgroundResource(R.drawable.courses_no2);
			} else if (rankItem.rank == 3) {
				mHolder.rankIcon.setBackgroundResource(R.drawable.courses_no3);
			}
		} else {
			// Other ranks show the number as text, with the score in black. Visibility is set both
			// ways because this row may be recycled from a top-three row.
			sp.setSpan(new ForegroundColorSpan(0xFF000000), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mHolder.rankIcon.setVisibility(View.INVISIBLE);
			mHolder.rankText.setVisibility(View.VISIBLE);
			mHolder.rankText.setText(Integer.toString(rankItem.rank));
		}
		// Example: score "95" with score type 0 shows "95" in the larger bold italic span, then
		// two spaces, then the score_unit string; with any other type it ends in "%".
		mHolder.scoreText.setText(sp);
		mHolder.scoreText.append("  ");
		mHolder.scoreText.append(scoreType == 0 ? context.getString(R.string.score_unit) : "%");
		mHolder.nameText.setText(rankItem.staff_name);
		mHolder.timeText.setText(rankItem.time_spend);
		// An empty or null URL loads nothing and clears any image the view already had.
		if (rankItem.img != null && rankItem.img.length() > 0) {
			mHolder.avatarView.setImageURI(Uri.parse(rankItem.img));
		} else {
			mHolder.avatarView.setImageURI((Uri) null);
		}
		convertView.setTag(mHolder);
		return convertView;
	}

}
