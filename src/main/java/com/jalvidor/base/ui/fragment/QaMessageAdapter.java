/*
 * Binds Q&A notification entries into list rows and routes taps from those rows. bindView fills in
 * the avatar, author, department, time and a message text chosen by the entry type. It registers
 * this adapter as the click listener on the header, name, department, message and row root. The
 * entry is stored as the tag on every view except the root. onClick reads those tags to open a
 * person's profile or the question detail, and forwards root taps to the message handler. Topic
 * spans in the text call back through onSpanClick, which opens the topic screen.
 */
package com.jalvidor.base.ui.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.SpanClickListener;
import com.jalvidor.base.common.util.SpanHighlighter;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.activity.QaTopicActivity;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class QaMessageAdapter extends BaseViewHolderAdapter<LGAnswerCommentEn> implements View.OnClickListener, SpanClickListener{

    final QaMessageFragment fragment;

    public QaMessageAdapter(QaMessageFragment fragment, List items) {
        super(items);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three author views share one handler; their tags were set to the entry in
            // bindView.
            case R.id.iv_author_header:
            case R.id.txt_author_name:
            case R.id.txt_department:
                LGAnswerCommentEn en = (LGAnswerCommentEn)v.getTag();
                // The notifier's numeric account id is passed on as a string.
                QaPersonInfoActivity.start(fragment.getActivity(), Integer.toString(en.getNotifier_account_id()), en.getStaff_name(), en.getStaff_header_url());
                break;
            case R.id.qa_msg_list_item:
                // Forwards a row tap by calling onClick again with the row's message view. That
                // view's id and entry tag lead into the msg_content case. This expects the root
                // view's tag to be its ViewHolder.
                onClick(((ViewHolder)v.getTag()).getTextView(R.id.msg_content));
                break;
            case R.id.msg_content:
                en = (LGAnswerCommentEn)v.getTag();
                // Builds a minimal problem carrying only the question id and content, which is all
                // the detail screen receives.
                final LGProblemEn problemEn = new LGProblemEn();
                problemEn.setId(en.getQuestion_id());
                problemEn.setContent(en.getQuestion_content());
                QaDetailActivity.start(fragment.getActivity(), problemEn);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindView(ViewHolder holder, LGAnswerCommentEn en, int position) {
        SimpleDraweeView header = (SimpleDraweeView) holder.findView(R.id.iv_author_header);
        // An empty URL clears the image so a recycled row does not keep showing the previous
        // avatar.
        if (!TextUtils.isEmpty(en.getStaff_header_url())) {
            Uri uri = Uri.parse(en.getStaff_header_url());
            header.setImageURI(uri);
        }else{
            header.setImageURI(null);
        }
        String name = en.getStaff_name();
        // For more than one account the name gets an ellipsis and the "et al" string, for example
        // 3 accounts gives "Name..." followed by that string.
        if (en.getAccount_num() > 1) {
            name = name + "..." + fragment.getString(R.string.et_al);
        }
        holder.getTextView(R.id.txt_author_name).setText(name);
        holder.getTextView(R.id.txt_department).setText(en.getStaff_org());
        header.setOnClickListener(this);
        header.setTag(en);
        TextView author = holder.getTextView(R.id.txt_author_name);
        author.setOnClickListener(this);
        author.setTag(en);
        TextView department = holder.getTextView(R.id.txt_department);
        department.setOnClickListener(this);
        department.setTag(en);
        holder.getTextView(R.id.txt_time).setText(TimeFormatter.format(en.getCreate_time()));
        TextView msgContent = holder.getTextView(R.id.msg_content);
        // The colour is reset on every bind because the deleted branch below switches it to
        // color_c, and a recycled row would otherwise stay grey.
        msgContent.setTextColor(msgContent.getResources().getColor(R.color.color_a));
        int type = en.getType();
        // Type 2 shows answer text and types 1 and 4 show question text. Types 3 and 5 show answer
        // text, or a deleted hint when the answer is gone.
        if(type == 2) {
            msgContent.setText(SpanHighlighter.highlightTopics(en.getAnswer_content(), this));
        } else if (type == 1 || type == 4) {
            msgContent.setText(SpanHighlighter.highlightTopics(en.getQuestion_content(), this));
        } else if (type == 5 || type == 3) {
            if (en.isDelete()) {
                msgContent.setTextColor(msgContent.getResources().getColor(R.color.color_c));
                msgContent.setText(R.string.hint_answer_delete);
            } else if (type == 3) {
                msgContent.setText(SpanHighlighter.highlightTopics(en.getAnswer_content(), this));
            } else {
                // The formatted comment is built once and cached on the entry, so later binds
                // reuse it.
                if(TextUtils.isEmpty(en.getAnswerCommentFormatContent())) {
                    ContentFormatter.formatLgAnswerComment(msgContent.getContext(), en);
                }
                msgContent.setText(en.getAnswerCommentFormatContent());
            }

        }
        holder.getRootView().setOnClickListener(this);
        // This tag is what the msg_content case of onClick reads.
        msgContent.setTag(en);
        msgContent.setOnClickListener(this);
        ((View)msgContent.getParent()).setOnClickListener(this);
        // Sets the label text from the type alone; the account count argument is not used in the
        // switch.
        setTagLabel(holder.getTextView(R.id.txt_tag), en.getAccount_num(), type);
    }

    @Override
    public void onSpanClick(String span) {
        // The tapped span text is opened as a topic with the source "qa".
        QaTopicActivity.start(fragment.getActivity(), span, "qa");
    }

    private void setTagLabel(TextView txt, int accountNum, int type) {
            // Types 3 and 5 share a label, and any other type leaves the label's previous text in
            // place.
            switch (type) {
                case 1:
                    txt.setText("" + fragment.getString(R.string.answer_the_question));
                    break;
                case 2:
                    txt.setText("" + fragment.getString(R.string.zan_your_answer));
                    break;
                case 3:
                    txt.setText("" + fragment.getString(R.string.comment_your_answer));
                    break;
                case 4:
                    txt.setText("" + fragment.getString(R.string.invite_you_answer_question));
                    break;
                case 5:
                    txt.setText("" + fragment.getString(R.string.comment_your_answer));
                    break;
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_message_list_item;
    }
}
