/*
 * Binds LGCommentEn comments into rows whose text has tappable links. A tap on a row goes one of
 * two ways by authorship: another user's comment opens QaReplyActivity, and the current user's own
 * comment opens a delete confirmation. The tapped comment travels from bindView to onClick as a
 * tag on the row's root view. The qaId set beforehand goes both to the reply screen and, through
 * the confirm listener, to the delete call.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ClickableLinkMovement;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.ui.activity.QaReplyActivity;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.luye.R;

import java.util.List;

public class AnswerCommentAdapter extends BaseViewHolderAdapter<LGCommentEn> implements View.OnClickListener {

    /**
     * Passed to the reply screen and to the delete request; stays 0 unless setQaId is called
     * before a row is tapped.
     */
    long qaId;

    public void setQaId(long qaId) {
        this.qaId = qaId;
    }

    public AnswerCommentAdapter(List<LGCommentEn> list) {
        super(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_answer_comment;
    }

    @Override
    protected void bindView(ViewHolder holder, LGCommentEn data, int position) {
        TextView commment = holder.getTextView(R.id.txt_answer_comment);
        // Formatting runs only while the formatted text is empty, and the row shows whatever
        // getFormatContent holds afterwards.
        if (TextUtils.isEmpty(data.getFormatContent())) {
            ContentFormatter.formatLgComment(commment.getContext(), data);
        }
        commment.setText(data.getFormatContent());
        commment.setMovementMethod(ClickableLinkMovement.getInstance());

        holder.getRootView().setOnClickListener(this);
        holder.getRootView().setTag(R.id.layout_root, data);
    }

    @Override
    public void onClick(View v) {
        LGCommentEn comment = (LGCommentEn) v.getTag(R.id.layout_root);
        if (comment == null) {
            return;
        }
        if (!UserInfo.getInstance(v.getContext()).getPersonId().equals(comment.comment_author_id)) {
            /* 若不是自己的评论,则点击评论进入回复*/
            QaReplyActivity.start(v.getContext(), qaId, comment.answer_id, comment.comment_id, comment.comment_author_id, comment.comment_author_name);
        } else {
            showDeleteDialog(v.getContext(), comment);
        }
    }

    private void showDeleteDialog(Context context, LGCommentEn comment) {
        // Only the delete button gets a listener; the cancel button passes null.
        MessageDialog.showTwoButtons(context,context.getResources().getString(R.string.dlg_title), context.getString(R.string.delete_comment),
                context.getResources().getString(R.string.delete),
                new DeleteCommentConfirmListener(this, comment),
                context.getResources().getString(R.string.cancel), null).show();

    }
}
