/*
 * Binds the answers a user posted into the lg_userpost_item layout: poster name, a fixed answer
 * label, the question text with top and hot markers, and the answer text with clickable topic
 * highlights. The root view opens the answered question through one shared AnswerClickListener,
 * which reads the answer back from a tag. Topic taps use a new AnswerTopicCallback per bind, tied
 * to that row's name view for its Context.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.SpanHighlighter;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.luye.R;

import java.util.List;

class TaAnswerAdapter extends BaseViewHolderAdapter<LGAnswerEn> {
    /**
     * Built once in the constructor and shared by all rows; each row's answer reaches it through a
     * view tag.
     */
    View.OnClickListener clickListener;
    final TaReplyQuestionFragment fragment;
    
    public TaAnswerAdapter(final TaReplyQuestionFragment fragment, final List<LGAnswerEn> list) {
        super(list);
        this.fragment = fragment;
        this.clickListener = new AnswerClickListener(this, fragment);
    }
    
    /**
     * The tag key is the view id n, which AnswerClickListener reads back with view.getId(), so
     * both sides agree for any view passed here.
     */
    private void bindClickListener(final ViewHolder viewHolder, final int n, final LGAnswerEn lgAnswerEn) {
        viewHolder.findView(n).setOnClickListener(this.clickListener);
        viewHolder.findView(n).setTag(n, (Object)lgAnswerEn);
    }
    
    @Override
    protected void bindView(final ViewHolder viewHolder, final LGAnswerEn lgAnswerEn, final int n) {
        final TextView textView = viewHolder.getTextView(R.id.post_name);
        textView.setText((CharSequence)lgAnswerEn.getStaff_name());
        viewHolder.getTextView(R.id.post_tag).setText((CharSequence)this.fragment.getString(R.string.answer_the_question));
        final AnswerTopicCallback answerTopicCallback = new AnswerTopicCallback(this, textView);
        final EllipsizingTextView ellipsizingTextView = (EllipsizingTextView)viewHolder.findView(R.id.post_question);
        ellipsizingTextView.setIsQaContent(true);
        // The top and hot flags are set on the view and also passed to buildProblemText, so both
        // get the same values.
        ellipsizingTextView.setIsTop(lgAnswerEn.isTop());
        ellipsizingTextView.setIsHot(lgAnswerEn.isHot());
        ellipsizingTextView.setText(ContentFormatter.buildProblemText(ellipsizingTextView.getContext(), lgAnswerEn.getQuestion_content(), true, lgAnswerEn.isTop(), lgAnswerEn.isHot(), false));
        // Topic spans in the posted message call back into the per-row AnswerTopicCallback made
        // above.
        viewHolder.getTextView(R.id.post_answer).setText((CharSequence)SpanHighlighter.highlightTopics(lgAnswerEn.getPostMessage(), answerTopicCallback));
        this.bindClickListener(viewHolder, R.id.layout_root, lgAnswerEn);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.lg_userpost_item;
    }
}
