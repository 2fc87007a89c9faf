/*
 * Fills an adapter-backed list with question search results, highlighting the search keyword in
 * each title and showing pluralised answer and follow counts. Rows are recycled through a
 * ProblemViewHolder kept as the row view's tag, and each row's item layout carries its LGProblemEn
 * as tag for the ProblemItemClickListener attached when the row is inflated. The keyword and
 * activity are read from the fragment at bind time, so a changed keyword shows up on the next
 * getView.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;

import java.util.List;

class SearchProblemResultAdapter extends BaseAdapter
{
    Activity activity;
    final SearchProblemResultFragment fragment;
    private LayoutInflater inflater;
    private List<LGProblemEn> problems;
    
    @Override
    public Object getItem(final int position) {
        return this.getProblem(position);
    }
    
    /**
     * The raw list is cast unchecked to List<LGProblemEn>; an element of another type fails with
     * ClassCastException only when read in getView. A null list is allowed: getCount returns 0 and
     * getProblem returns null.
     */
    public SearchProblemResultAdapter(final SearchProblemResultFragment fragment, final Activity activity, final List list) {
        super();
        this.fragment = fragment;
        this.activity = activity;
        this.problems = (List<LGProblemEn>)list;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    }
    
    @Override
    public int getCount() {
        if (this.problems != null) {
            return this.problems.size();
        }
        return 0;
    }
    
    /**
     * An index outside the list throws IndexOutOfBoundsException from List.get.
     */
    public LGProblemEn getProblem(final int n) {
        if (this.problems != null) {
            return this.problems.get(n);
        }
        return null;
    }
    
    @Override
    public long getItemId(final int n) {
        // The position doubles as the id, so ids follow positions rather than problems when the
        // data changes.
        return n;
    }
    
    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        ProblemViewHolder problemViewHolder;
        // A null convertView means inflating a new row, looking its views up once and attaching
        // the click listener; a recycled row brings its holder back from its tag and keeps its
        // listener.
        if (inflate == null) {
            problemViewHolder = new ProblemViewHolder(this);
            inflate = this.inflater.inflate(R.layout.search_problem_result_item, (ViewGroup)null);
            problemViewHolder.topView = inflate.findViewById(R.id.tvTop);
            problemViewHolder.titleView = (TextView)inflate.findViewById(R.id.tvTitle);
            problemViewHolder.answerNumView = (TextView)inflate.findViewById(R.id.tv_answer_num);
            problemViewHolder.browseNumView = (TextView)inflate.findViewById(R.id.tv_browse_num);
            problemViewHolder.itemLayout = inflate.findViewById(R.id.layoutItem);
            inflate.setTag((Object)problemViewHolder);
            problemViewHolder.itemLayout.setOnClickListener((View.OnClickListener)new ProblemItemClickListener(this));
        }
        else {
            problemViewHolder = (ProblemViewHolder)inflate.getTag();
        }
        final LGProblemEn problem = this.getProblem(n);
        if (problem != null) {
            final String content = problem.getContent();
            final CharSequence s = SearchResultBaseFragment.highlightKeyword(this.fragment.mActivity, content, this.fragment.keyword);
            // A null highlight result is shown as empty text.
            problemViewHolder.titleView.setText(s == null ? "" : s);
            final Resources resources = this.activity.getResources();
            final int answer_cnt = problem.answer_cnt;
            // The count both picks the plural form and, formatted by NumberUtils, fills the
            // string's placeholder; the follow count below is shown the same way.
            problemViewHolder.answerNumView.setText((CharSequence)resources.getQuantityString(R.plurals.answer_the_question, answer_cnt, NumberUtils.format(answer_cnt)));
            final Resources resources2 = this.activity.getResources();
            final int follow_cnt = problem.follow_cnt;
            problemViewHolder.browseNumView.setText((CharSequence)resources2.getQuantityString(R.plurals.follow_the_question, follow_cnt, NumberUtils.format(follow_cnt)));
            // Rebinding the tag on every call makes a recycled row's tap open the problem it now
            // shows.
            problemViewHolder.itemLayout.setTag((Object)problem);
        }
        return inflate;
    }
}
