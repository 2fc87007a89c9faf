/*
 * Search result adapter where each row pairs an answer with its question. getView fills the answer
 * author, the keyword-highlighted answer text and the question text, clearing each part when it is
 * missing. It also stores the row's item in its holder, so a row click opens the detail page for
 * that item's question.
 */
package com.jalvidor.base.ui.lg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.fragment.SearchResultBaseFragment;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LGSearchAdapter extends BaseAdapter {

    private List<ModuleLGProblemAndAnswerByTimeEn> items;
    private LayoutInflater inflater;
    Activity activity;
    /**
     * Read by getView when rows are bound; setKeyword alone does not redraw rows already shown.
     */
    private String keyword = null;


    public Object getItem(int position) {
        return getProblemAndAnswer(position);
    }

    /**
     * The inflater is taken from the activity once and reused for every row.
     */
    public LGSearchAdapter(Activity activity, List<ModuleLGProblemAndAnswerByTimeEn> items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns null for a null list or a position at or past the end, so getView clears the row
     * instead of failing; with 3 items, position 3 gives null.
     */
    public ModuleLGProblemAndAnswerByTimeEn getProblemAndAnswer(int position) {
        return items != null ? ((position < items.size()) ? items.get(position) : null) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        LGSearchViewHolder holder;

        if (convertView == null) {
            holder = new LGSearchViewHolder(this);
            convertView = inflater.inflate(R.layout.search_answer_result_item, null);
            holder.askName = (TextView) convertView.findViewById(R.id.module_lg_search_result_answer_item_askname);
            holder.postContent = (TextView) convertView.findViewById(R.id.module_lg_search_result_answer_item_postContent);
            holder.problemContent = (TextView) convertView.findViewById(R.id.module_lg_search_result_answer_item_problemContent);
            convertView.setTag(holder);
            // Attached once per created row; it reads the item from the holder, which getView
            // updates on every bind. For a row whose item is null, the resulting exception is
            // logged and nothing opens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleLGProblemAndAnswerByTimeEn item;
                    try {
                        LGSearchViewHolder holder = (LGSearchViewHolder) v.getTag();
                        item = holder.item;
                        MobclickAgent.onEvent(activity, "50037");
                        QaDetailActivity.start(activity, item.problemEn);
                    } catch (Exception e) {
                        FLog.e("ModuleLGSearchAnawerAdapter", e, "convertView.setOnClickListener:");
                    }

                }
            });
        } else {
            holder = (LGSearchViewHolder) convertView.getTag();
        }

        // Bound here rather than when the row is created, since convert views are reused for other
        // positions.
        ModuleLGProblemAndAnswerByTimeEn item = getProblemAndAnswer(position);
        holder.item = item;

        // The answer part and the question part are filled independently, and each is cleared when
        // missing.
        if (item != null && item.answerEn != null) {
            LGAnswerEn answer = item.answerEn;
            holder.askName.setText(answer.getPostAuthorName());
            String formatLikes = NumberUtils.format(answer.getUser_like());
            // An empty message skips highlighting, and a null highlight result also shows as empty
            // text.
            if (TextUtils.isEmpty(answer.getPostMessage())) {
                holder.postContent.setText("");
            } else {
                CharSequence result = SearchResultBaseFragment.highlightKeyword(activity, answer.getPostMessage(), keyword);
                holder.postContent.setText(result == null ? "" : result);
            }
        } else {
            holder.askName.setText("");
            holder.postContent.setText("");
        }
        if (item != null && item.problemEn != null) {
            LGProblemEn problem = item.problemEn;
            holder.problemContent.setText(problem.getContent());
        } else {
            holder.problemContent.setText("");
        }
        return convertView;
    }

}
