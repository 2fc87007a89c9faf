/*
 * Caches the child views of one evaluation row, so EvaluateAdapter can rebind a recycled row
 * without repeating findViewById lookups.
 */
package com.jalvidor.base.ui.course.evaluate;

import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class EvaluateViewHolder{

	final EvaluateAdapter adapter;

	TextView userName;
	TextView time;
	TextView content;
    TextView jobTitle;
	RatingBar rating;
	SimpleDraweeView avatar;

	EvaluateViewHolder(EvaluateAdapter adapter){
		this.adapter = adapter;
	}

}
