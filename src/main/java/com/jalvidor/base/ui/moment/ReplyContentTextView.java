/*
 * Text view, ellipsized by its parent, that shows a question's best answer as "author : message".
 * setTextContent stores the question and the answer's author fields and sets that plain text. The
 * formatText override turns content into spans: topics highlighted with clicks sent to
 * onSpanClick, the author prefix coloured, and the whole text clickable to open the question
 * detail, or a toast when there are no answers yet.
 */
package com.jalvidor.base.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.jalvidor.base.common.util.SpanClickListener;
import com.jalvidor.base.common.util.SpanHighlighter;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.QaTopicActivity;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

public class ReplyContentTextView extends EllipsizingTextView implements SpanClickListener {
    private String authorId;
    private String headerUrl;

    public ReplyContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReplyContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyContentTextView(Context context) {
        super(context);
    }

    @Override
    public void formatText(String content) {
        setText(buildLinkedText(getContext(), content, authorId, headerUrl));
    }

    /**
     * Set by setTextContent and read by the whole-text click, which does nothing while it is null.
     */
    LGProblemEn question;

    public void setTextContent(LGProblemEn question) {
        this.question = question;
        LGAnswerEn answer = question.best_answer;
        // Without a best answer, the view keeps its previous text and author fields.
        if (answer != null) {
            headerUrl = answer.getHeaderUrl();
            authorId = answer.getPostAuthorID();
            setText(answer.getPostAuthorName() + " : " + answer.getPostMessage());
        }
    }

    /**
     * Highlights topics in the content, colours the "author : " prefix and makes the text open the question.
     */
    private SpannableStringBuilder buildLinkedText(Context context, String content, final String authorId, final String headerUrl) {
        // Topic spans report clicks back to onSpanClick on this view.
        SpannableStringBuilder spannableString = SpanHighlighter.highlightTopics(content, this);
        String authName = null;
        try {
            // Example: "abc : hi" gives "abc"; without the separator the whole content counts as
            // the name. If the split fails, the topic-highlighted text is returned unchanged.
            authName = content.split(" : ")[0];
        } catch (Exception e) {
            e.printStackTrace();
            return spannableString;
        }

        if (!TextUtils.isEmpty(authName)) {
            // The colour covers the name and the separator, capped at the text length; "abc : hi"
            // colours the first 6 characters.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.link_text_color)), 0, Math.min(authName.length() +" : ".length(), spannableString.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Spans the whole content. answer_cnt above zero opens the detail screen, with the
            // context cast to an Activity; otherwise a toast is shown.
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View arg0) {
                    if (question != null) {
                        if (question.answer_cnt > 0) {
                            QaDetailActivity.start((Activity) getContext(),question);
                        }else{
                            ToastUtil.showToast(getContext(), R.string.no_one_answer_now);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drops the default underline and shadow so the text stays plain while
                    // remaining clickable.
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onSpanClick(String clickString) {
        // The clicked topic text is passed on, with "qa" as the second argument.
        QaTopicActivity.start(getContext(),clickString, "qa");
    }
}
