/*
 * Lists questions asked by the current user with their content, answer count and follow count, and
 * opens the question detail screen when a row is tapped. bindView fills a row and stores the
 * entity as a tag on the root view under R.id.layout_root. One shared click listener reads the tag
 * keyed by the clicked view's own id, so the lookup finds the entity only while the root view's id
 * is layout_root. refreshCounts rewrites just the two count texts of a row already on screen from
 * the adapter's items.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;

import java.util.List;

public class SubjectAdapter extends BaseViewHolderAdapter<LGLastestSujectEn> {

    @Override
    protected int getLayoutId() {
        return R.layout.lg_usersubject_item;
    }

    final QuestionOwnerAskListActivity askListActivity;
    private View.OnClickListener clickListener;

    public SubjectAdapter(QuestionOwnerAskListActivity askListActivity, List list) {
        super(list);
        this.askListActivity = askListActivity;

        // Built once and shared by all rows; it carries no position and relies only on the tag on
        // the clicked view.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A minimal problem entity with only id and content is passed to the detail
                // screen; any exception, such as a failed cast of the tag, is printed and the tap
                // does nothing.
                try {
                    LGLastestSujectEn en = (LGLastestSujectEn) v.getTag(v.getId());
                    if (en != null) {
                        LGProblemEn problemEn = new LGProblemEn();
                        problemEn.setId(en.question_id);
                        problemEn.setContent(en.getContent());
                        QaDetailActivity.start(SubjectAdapter.this.askListActivity, problemEn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void bindView(ViewHolder vh, LGLastestSujectEn en, int position) {

        EllipsizingTextView textView = (EllipsizingTextView) vh.findView(R.id.subject_content);
        textView.setIsQaContent(true);
        textView.setIsHot(en.isHot());
        textView.setIsTop(en.isTop());
        // The same top and hot flags go both to the view and to the text builder.
        textView.setText(ContentFormatter.buildProblemText(textView.getContext(), en.getContent(), true, en.isTop(), en.isHot(), false));

        TextView answer = vh.getTextView(R.id.subject_answer);
        // The raw count selects the plural form, and the formatted count is the number shown.
        answer.setText(textView.getContext().getResources().getQuantityString(R.plurals.answer_the_question,
                en.answer_cnt, NumberUtils.format(en.answer_cnt)));

        TextView follow = vh.getTextView(R.id.subject_follow);
        follow.setText(textView.getContext().getResources().getQuantityString(R.plurals.follow_the_question,
                en.follow_cnt, NumberUtils.format(en.follow_cnt)));

        // The listener is set on every bind, but it is the same shared instance each time.
        vh.getRootView().setOnClickListener(clickListener);
        vh.getRootView().setTag(R.id.layout_root, en);

        // The content view also carries the entity, keyed by its own id.
        textView.setTag(R.id.subject_content, en);
    }


    /**
     * 同步adapter item
     */
    public void refreshCounts(View convertView, int position){
        // The caller passes the row view currently showing this position; a null view is ignored.
        if(convertView!=null){
            try {
                TextView answer = (TextView) convertView.findViewById(R.id.subject_answer);
                // Here the counts are passed to NumberUtils.format as strings, while bindView
                // passes the int values.
                answer.setText(convertView.getResources().getQuantityString(R.plurals.answer_the_question,
                        items.get(position).answer_cnt, NumberUtils.format(items.get(position).answer_cnt + "")));

                TextView follow = (TextView) convertView.findViewById(R.id.subject_follow);
                follow.setText(convertView.getResources().getQuantityString(R.plurals.follow_the_question,
                        items.get(position).follow_cnt, NumberUtils.format(items.get(position).follow_cnt + "")));
            }catch (Exception e){
                // Any failure, such as a missing view or a bad position, is logged, and the row
                // keeps its previous text.
                FLog.e("SubjectAdapter.java", "notifyDataSetChangedAt error:" + e.getMessage());
            }
        }

    }
}
