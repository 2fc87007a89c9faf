/*
 * Shows exam records or, while showEmpty is set, one placeholder row that fills the list's height.
 * clear() turns the placeholder on and setExams turns it off, and getCount and getView both branch
 * on that flag. Placeholder and exam rows share recycled views, so each path checks the recycled
 * view with isEmptyView and inflates its own layout when it does not match. Finished exams show a
 * colored, enlarged score, and unfinished ones show their remaining attempts.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.PercentFormatter;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExamListAdapter extends BaseAdapter {

    private ArrayList<ExamRecord> exams = new ArrayList<ExamRecord>();
    /**
     * Starts true, so a new adapter shows the placeholder until setExams is called.
     */
    private boolean showEmpty = true;
    private Context context = null;

    public ExamListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * A placeholder is recognized by shape: a RelativeLayout with exactly one child that contains
     * the empty_no_data view.
     */
    private boolean isEmptyView(View view) {
        return view != null && view instanceof RelativeLayout
                && ((RelativeLayout) view).getChildCount() == 1
                && view.findViewById(R.id.empty_no_data) != null;
    }

    private View getEmptyView(int position, View oldView, ViewGroup parent) {
        if (!isEmptyView(oldView)) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            oldView = mInflater.inflate(R.layout.empty_list_item, parent, false);
            TextView textEmpty = (TextView) oldView.findViewById(R.id.empty_no_data);
            textEmpty.setText(R.string.no_data);
            textEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
        }
        // The placeholder needs AbsListView.LayoutParams with the parent's current height to fill
        // the list. Missing or other params are replaced, and existing list params are changed in
        // place. If the parent has not been laid out yet, its height, and so the row height, is 0.
        if (oldView.getLayoutParams() == null) {
            oldView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
        } else {
            ViewGroup.LayoutParams params = oldView.getLayoutParams();
            if (!(params instanceof AbsListView.LayoutParams)) {
                oldView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
            } else {
                AbsListView.LayoutParams listParams = (AbsListView.LayoutParams) params;
                listParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                listParams.height = parent.getHeight();
            }
        }

        return oldView;
    }

    public void clear() {
        // Empties the list object last given to setExams, which is the caller's own list since it
        // is not copied.
        this.showEmpty = true;
        exams.clear();
    }

    public void setExams(ArrayList<ExamRecord> exams) {
        this.exams = exams;
        this.showEmpty = false;
    }

    @Override
    public int getCount() {
        // Only clear() produces the placeholder: setExams with an empty list gives 0 rows, while
        // after clear() getCount is 1 even though exams is empty.
        return showEmpty ? 1 : exams.size();
    }

    @Override
    public Object getItem(int position) {
        return exams == null ? null : exams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showEmpty ? getEmptyView(position, convertView, parent) : getExamView(position,
                convertView, parent);
    }

    public View getExamView(int position, View convertView, ViewGroup parent) {
        // A recycled placeholder lacks the exam row's child views, so it is replaced too.
        if (convertView == null || isEmptyView(convertView)) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = (RelativeLayout) mInflater.inflate(R.layout.my_examination_list_item,
                    parent, false);
        }

        // 如果未通过，显示failure_color, 如果通过, 显示level_explain颜色
        int failureColor = parent.getResources().getColor(R.color.failure_color);
        int passColor = parent.getResources().getColor(R.color.level_explain);

        ExamRecord item = (ExamRecord) getItem(position);
        convertView.setTag(item);

        SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.exam_img);
        TextView name = (TextView) convertView.findViewById(R.id.exam_name);
        TextView info = (TextView) convertView.findViewById(R.id.exam_info);
        TextView score = (TextView) convertView.findViewById(R.id.score_text);
        img.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(item.img)));
        name.setText(item.name);

        // finish_status 1 marks a finished exam; any other value takes the remaining-attempts
        // branch.
        if (item.finish_status == 1) {
            info.setText(R.string.already_finish);

            if (score.getVisibility() != View.VISIBLE) {
                score.setVisibility(View.VISIBLE);
            }
            // The failure color is used unless pass_status is 1.
            int colorUsed = failureColor;
            if (item.pass_status == 1) {
                colorUsed = passColor;
            }
            String finalScore = PercentFormatter.formatPercent(item.score, item.score_type);

            // For score_type 0 the whole formatted score is colored and enlarged 2.5 times, then
            // the score unit is appended in plain text. Otherwise the text starts with the
            // right_rate label and every character of the formatted score except the last is
            // styled, so formatPercent must return at least one character or the span end becomes
            // -1.
            if (item.score_type == 0) {

                SpannableString span = new SpannableString(finalScore);
                span.setSpan(new ForegroundColorSpan(colorUsed), 0, finalScore.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(2.5f), 0, finalScore.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                score.setText(span);
                score.append(context.getString(R.string.score_unit));
            } else {
                score.setText(context.getString(R.string.right_rate));
                int end_index = finalScore.length() - 1;
                SpannableString span = new SpannableString(finalScore);
                span.setSpan(new RelativeSizeSpan(2.5f), 0, end_index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(colorUsed), 0, end_index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                score.append(span);
            }
        } else {
            int rest = item.rest_chance;
            // INVISIBLE rather than GONE keeps the score's space in the layout.
            if (score.getVisibility() != View.INVISIBLE) {
                score.setVisibility(View.INVISIBLE);
            }

            info.setText(context.getString(R.string.left));
            String rest_chance = null;
            // -1 means unlimited: the unlimited label is shown and Integer.MAX_VALUE is used as
            // the plural quantity. For example, rest 3 shows "3" followed by the time_chance form
            // for 3.
            if (rest == -1) {
                rest_chance = context.getResources().getString(R.string.text_unlimited);
                rest = Integer.MAX_VALUE;
            } else {
                rest_chance = Integer.toString(rest);
            }
            SpannableString span = new SpannableString(rest_chance);
            span.setSpan(new ForegroundColorSpan(failureColor), 0, rest_chance.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(1.25F), 0, rest_chance.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            info.append(span);
            // Called without format arguments, so the plural text is appended as it is.
            info.append(context.getResources().getQuantityString(R.plurals.time_chance, rest));
        }

        return convertView;
    }
}
