/*
 * Binds a user's comment posts into the lg_userpost_item layout: the poster name, a fixed label,
 * the comment text and, beneath it, the target the comment replied to. The target is either an
 * answer, shown with clickable topic highlights, or another comment, shown as a reply line; a
 * deleted target shows a greyed hint instead. A tap on the row opens the comment's question
 * through QuestionClickListener and topic taps go through TopicLinkCallback. Both listeners are
 * created once in the constructor and shared by every row, so per-row data must travel in view
 * tags.
 */
package com.jalvidor.base.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.SpanClickListener;
import com.jalvidor.base.common.util.SpanHighlighter;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.CommentToAnswer;
import com.jalvidor.base.ui.lg.entity.CommentToComment;
import com.jalvidor.base.ui.lg.entity.LGAccountCommentEn;
import com.jalvidor.luye.R;

import java.util.List;

class QaAnswerPostAdapter extends BaseViewHolderAdapter<LGAccountCommentEn> {
    /**
     * Reads the comment back from the root view's tag under the R.id.layout_root key.
     */
    View.OnClickListener itemClickListener;
    SpanClickListener topicCallback;
    
    public QaAnswerPostAdapter(final List<LGAccountCommentEn> list) {
        super(list);
        this.topicCallback = new TopicLinkCallback(this);
        this.itemClickListener = new QuestionClickListener(this);
    }
    
    /**
     * Stores the comment under a tag key equal to the view id n, so the listener must read it back
     * with that same id; QuestionClickListener reads R.id.layout_root, which is the only id passed
     * here.
     */
    private void bindClickListener(final ViewHolder viewHolder, final int n, final LGAccountCommentEn comment) {
        viewHolder.findView(n).setOnClickListener(this.itemClickListener);
        viewHolder.findView(n).setTag(n, (Object)comment);
    }
    
    @Override
    protected void bindView(final ViewHolder viewHolder, final LGAccountCommentEn tag, final int n) {
        final TextView textView = viewHolder.getTextView(R.id.post_name);
        textView.setText((CharSequence)tag.getStaff_name());
        viewHolder.getTextView(R.id.post_tag).setText((CharSequence)textView.getResources().getString(R.string.comment_the_answer));
        final EllipsizingTextView ellipsizingTextView = (EllipsizingTextView)viewHolder.findView(R.id.post_answer);
        ellipsizingTextView.setIsQaContent(true);
        // Passes false where TaAnswerAdapter passes the top and hot flags, so a comment's text
        // never gets those markers.
        ellipsizingTextView.setText(ContentFormatter.buildProblemText(ellipsizingTextView.getContext(), tag.getContent(), true, false, false, false));
        final EllipsizingTextView ellipsizingTextView2 = (EllipsizingTextView)viewHolder.findView(R.id.post_question);
        // The answer target is checked first, so it wins when both targets are set; with neither
        // set, both branches are skipped.
        if (tag.getComment_to_answer() != null) {
            final CommentToAnswer comment_to_answer = tag.getComment_to_answer();
            if (!comment_to_answer.isDelete()) {
                ellipsizingTextView2.setTextColor(ellipsizingTextView2.getResources().getColor(R.color.color_a));
                ellipsizingTextView2.setText((CharSequence)SpanHighlighter.highlightTopics(comment_to_answer.getAnswer_content(), this.topicCallback));
            }
            else {
                ellipsizingTextView2.setTextColor(ellipsizingTextView2.getResources().getColor(R.color.color_c));
                ellipsizingTextView2.setText(R.string.hint_answer_delete);
            }
        }
        else if (tag.getComment_to_comment() != null) {
            final CommentToComment comment_to_comment = tag.getComment_to_comment();
            if (!comment_to_comment.isDelete()) {
                ellipsizingTextView2.setTextColor(ellipsizingTextView2.getResources().getColor(R.color.color_a));
                final String comment_content = comment_to_comment.getComment_content();
                // The target account id is turned into a string and passed with the target name
                // and an empty last argument to build the reply line.
                final String value = String.valueOf(comment_to_comment.getComment_target_accountId());
                final String comment_target_name = comment_to_comment.getComment_target_name();
                ellipsizingTextView2.setText(ContentFormatter.buildReplyText(ellipsizingTextView.getContext(), comment_content, value, comment_target_name, ""));
                // Only the reply-to-comment case stores its target on the view, under the
                // R.id.post_question key; the answer case sets no such tag.
                ellipsizingTextView2.setTag(R.id.post_question, (Object)comment_to_comment);
            }
            else {
                ellipsizingTextView2.setTextColor(ellipsizingTextView2.getResources().getColor(R.color.color_c));
                ellipsizingTextView2.setText(R.string.hint_answer_delete);
            }
        }
        // Attaches the shared listener and this row's comment to the root, so a recycled row's tap
        // opens the current post's question.
        this.bindClickListener(viewHolder, R.id.layout_root, tag);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.lg_userpost_item;
    }
}
