/*
 * Shows followed questions as list rows, with hot and top flags and pluralized answer and follow
 * counts, and opens a question's detail screen on tap. bindView fills a row from one
 * LGQuestionFollowEn and stores the item as a tag on the row root. One shared click listener reads
 * that tag back and builds a minimal LGProblemEn carrying only id and content for
 * QaDetailActivity. refreshCounts rewrites just the two count texts of an already-bound row from
 * items at a given position, without a full rebind.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;

import java.util.List;

class FollowAdapter extends BaseViewHolderAdapter<LGQuestionFollowEn> {
    final FollowOwnerListActivity activity;
    private OnClickListener clickListener;

    public FollowAdapter(FollowOwnerListActivity a, List items) {
        super(items);
        activity = a;

        // A single listener serves every row; it takes its data only from the clicked view's tag,
        // so it captures no position or item.
        clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag key is the clicked view's own id, so the root must have id layout_root
                // for the item stored in bindView to be found. Otherwise the tag is null and the
                // tap does nothing.
                LGQuestionFollowEn qfEn = (LGQuestionFollowEn) v.getTag(v
                        .getId());
                if (null != qfEn) {
                    LGProblemEn problemEn = new LGProblemEn();
                    problemEn.setId(qfEn.getQuestionId());
                    problemEn.setContent(qfEn.getContent());

                    QaDetailActivity.start(activity, problemEn);
                }
            }
        };
    }

    @Override
    protected void bindView(ViewHolder holder, LGQuestionFollowEn item, int position) {
        EllipsizingTextView tv = holder.findView(R.id.subject_content);
        tv.setIsQaContent(true);
        tv.setIsHot(item.isHot());
        tv.setIsTop(item.isTop());
        tv.setText(ContentFormatter.buildProblemText(tv.getContext(), item.getContent(), true,
                item.isTop(), item.isHot(), false));

        // Counts arrive as strings. Integer.parseInt picks the plural form, so "1" and "5" can
        // select different wording. It throws on a null or non-numeric count, which is not caught
        // here. NumberUtils.format supplies the displayed number.
        holder.getTextView(R.id.subject_answer)
                .setText(tv
                        .getContext()
                        .getResources()
                        .getQuantityString(
                                R.plurals.answer_the_question,
                                Integer.parseInt(item.getAnswerCnt()),
                                NumberUtils.format(item.getAnswerCnt())));
        holder.getTextView(R.id.subject_follow)
                .setText(tv
                        .getContext()
                        .getResources()
                        .getQuantityString(
                                R.plurals.follow_the_question,
                                Integer.parseInt(item.getFollowCnt()),
                                NumberUtils.format(item.getFollowCnt())));

        View root = holder.getRootView();
        root.setOnClickListener(clickListener);
        // The tag keys must match the ids of the views they are read back from.
        root.setTag(R.id.layout_root, item);
        tv.setTag(R.id.subject_content, item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lg_usersubject_item;
    }

    public void refreshCounts(View root, int position) {

        if (root != null) {
            // Any failure, such as a position outside items, a missing view or an unparsable
            // count, is caught and logged, and the row keeps its previous text.
            try {
                ((TextView) root.findViewById(R.id.subject_answer))
                        .setText(root
                                .getResources()
                                .getQuantityString(
                                        R.plurals.answer_the_question,
                                        Integer.parseInt(items
                                                .get(position).getAnswerCnt()),
                                        NumberUtils.format(items.get(position)
                                                .getAnswerCnt())));
                ((TextView) root.findViewById(R.id.subject_follow))
                        .setText(root
                                .getResources()
                                .getQuantityString(
                                        R.plurals.follow_the_question,
                                        Integer.parseInt(items
                                                .get(position).getFollowCnt()),
                                        NumberUtils.format(items.get(position)
                                                .getFollowCnt())));

            } catch (Exception e) {
                FLog.e("FollowAdapter.java", "notifyDataSetChangedAt error:" + e.getMessage());
            }
        }
    }

}
