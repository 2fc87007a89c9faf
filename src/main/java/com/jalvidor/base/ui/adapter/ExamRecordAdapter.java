/*
 * Lists exam attempts, one row each with index, score, time spent and date. setData takes a batch
 * plus two settings, status and passType, that apply to every row. passType chooses the score
 * format and unit, and status decides whether the review action and separator show and which
 * background is used. getView reads the current list by position.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.PercentFormatter;
import com.jalvidor.base.ui.entity.ExamRecordEn;
import com.jalvidor.base.ui.entity.ExamRecordsEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class ExamRecordAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ExamRecordEn> records;
    /**
     * A value of 1 shows the review row on a white background; any other value hides it over the
     * title-bar colour.
     */
    private int status;
    /**
     * Passed to PercentFormatter with each score; a value of 0 also appends the score unit string.
     */
    private int passType;

    public ExamRecordAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        // With no data yet the count is 0, so getView is not asked for a row while records is
        // null.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExamRecordEn record = records.get(position);
        RelativeLayout rl_exam_review;
        int bottomVisiable;
        int bgStatus;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_record_item,parent, false);
        }
        rl_exam_review = (RelativeLayout) convertView;
        // The record is stored as the row's tag so code holding the row view can get the record
        // back.
        rl_exam_review.setTag(record);
        TextView txtIndex = (TextView)rl_exam_review.findViewById(R.id.txtIndex);
        // Rows are numbered from 1, so position 0 shows "1".
        txtIndex.setText(Integer.toString(position + 1));
        TextView txtScore = (TextView)rl_exam_review.findViewById(R.id.txtScore);

        String percent = PercentFormatter.formatPercent(record.score,passType);
        String suffix = passType == 0 ? context.getString(R.string.score_unit) : "";
        String stringFormat = percent + suffix;
        txtScore.setText(stringFormat);
        TextView txtConsumeTime = (TextView)rl_exam_review.findViewById(R.id.txtConsumeTime);
        txtConsumeTime.setText(R.string.consume_time);
        txtConsumeTime.append("  ");
        // time_spend is treated as seconds: 125 becomes 2 minutes and 5 seconds, and each unit's
        // wording is picked from plurals by its own count.
        int time_spend_minute = record.time_spend / 60;
        int time_spend_second = record.time_spend % 60;
        txtConsumeTime.append(time_spend_minute + context.getResources().getQuantityString(R.plurals.minute_unit,time_spend_minute) + time_spend_second + context.getResources().getQuantityString(R.plurals.second,time_spend_second));
        TextView txtConsume = (TextView)rl_exam_review.findViewById(R.id.txtTime);
        txtConsume.setText(record.time);
        View separator_line = rl_exam_review.findViewById(R.id.separator_line);
        TextView txtReview = (TextView)rl_exam_review.findViewById(R.id.txtReview);
        if(status != 1){
            // INVISIBLE rather than GONE, so the views keep their space whether or not review is
            // shown.
            bottomVisiable = View.INVISIBLE;
            bgStatus = R.color.titlebar_bg;
        }else{
            bottomVisiable = View.VISIBLE;
            bgStatus = R.color.list_item_white;
        }
        // Visibility is set only when it differs from the recycled view's current state.
        if(separator_line.getVisibility() != bottomVisiable){
            separator_line.setVisibility(bottomVisiable);
        }
        if(txtReview.getVisibility() != bottomVisiable){
            txtReview.setVisibility(bottomVisiable);
        }
        rl_exam_review.setBackgroundResource(bgStatus);
        return rl_exam_review;
    }


    /**
     * A null batch is ignored. With clean, the list reference is replaced by the batch's own list;
     * otherwise the batch is appended to the current list. status and passType are always
     * overwritten by the latest batch, so they also apply to earlier rows.
     */
    public void setData(boolean clean ,ExamRecordsEn examRecordsEn) {
        if (examRecordsEn != null) {
            status = examRecordsEn.status;
            passType = examRecordsEn.pass_type;
            if (clean) {
                records = examRecordsEn.records;
            } else {
                records.addAll(examRecordsEn.records);
            }
        }
    }
}
