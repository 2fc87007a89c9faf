/*
 * Produces rows for a list of answer entities, choosing the row kind from each answer's tag value.
 * Tag 0 binds the answer into a recyclable QaAnswerListItem, and any other tag builds a new
 * centered hint text with an icon above it. The list passed to the constructor is held by
 * reference, so getCount, getAnswer and getView read whatever the caller's list holds at that
 * moment.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.ui.QaAnswerListItem;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapter extends BaseAdapter {

    private List<LGAnswerEn> answers = new ArrayList<LGAnswerEn>();
    private Context          context;

    @Override
    public Object getItem(int index) {
        return getAnswer(index);
    }

    public AnswerListAdapter(Context context, List<LGAnswerEn> answers) {
        super();
        this.context = context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    public LGAnswerEn getAnswer(int index) {
        return answers.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * The list recycles views per type and expects values from 0 to getViewTypeCount() - 1, so
     * tags are expected to be 0 or 1 here.
     */
    @Override
    public int getItemViewType(int position) {
        return answers.get(position).getTag();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LGAnswerEn answer = answers.get(position);
        if (answer.getTag() == 0) {
            // A recycled view handed back for type 0 was built in this branch, so it is already a
            // QaAnswerListItem and the cast below holds.
            if (convertView == null) {
                convertView = new QaAnswerListItem(context, this);
            }
            ((QaAnswerListItem) convertView).setTag(answer);
        } else {
            // The hint row ignores convertView and is rebuilt on every call.
            TextView mTvHint = new TextView(context);
            convertView = mTvHint;
            mTvHint.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
            mTvHint.setText(R.string.hint_not_answer);
            mTvHint.setTextColor(context.getResources().getColor(R.color.micro_class_small_title));
            mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            mTvHint.setCompoundDrawablePadding(15);
            mTvHint.setGravity(Gravity.CENTER);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.module_lg_empty_padding);
            mTvHint.setPadding(0, padding, 0, padding);
            mTvHint.setBackgroundResource(R.drawable.transparent);
        }

        return convertView;
    }
}
