/*
 * Holds the row views that RankListAdapter looks up once per inflated row, plus the adapter that
 * created it.
 */
package com.jalvidor.base.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class RankViewHolder {
	ImageView rankIcon;
	TextView rankText;
	TextView nameText;
	TextView timeText;
	TextView scoreText;
	SimpleDraweeView avatarView;
	
	final RankListAdapter adapter;
	RankViewHolder(RankListAdapter adapter) {
		this.adapter = adapter;
	}
}
