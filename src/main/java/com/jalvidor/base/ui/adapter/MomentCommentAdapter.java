/*
 * Builds rows from NoticeEn items. The header shows the commenter, and the lower part shows either
 * the comment being replied to or the commented moment with its text and images. Author views
 * carry the moment or comment as a plain tag for CommentAuthorClickListener. The root and both
 * text views carry a map of both under the content_layout key for ContentClickListener, which
 * forwards taps to commentListener. A missing moment or comment is replaced by an empty instance,
 * so the binding needs no null checks.
 */
package com.jalvidor.base.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentCommentAdapter extends BaseViewHolderAdapter<NoticeEn> {
    private View.OnClickListener authorClickListener = new CommentAuthorClickListener(this);
    private View.OnClickListener contentClickListener = new ContentClickListener(this);

    public MomentCommentAdapter(List<NoticeEn> list) {
        super(list);
    }

    @Override
    protected void bindView(ViewHolder holder, NoticeEn data, int position) {

        SimpleDraweeView icon = (SimpleDraweeView) holder.findView(R.id.moment_thumb);
        TextView momentAuthorName = holder.getTextView(R.id.moment_title);
        TextView momentUpdateTime = holder.getTextView(R.id.moment_time);
        TextView authorTitle = holder.getTextView(R.id.moment_department);
        EllipsizingTextView momentContent = (EllipsizingTextView) holder.findView(R.id.moment_content);
        TextView relName = holder.getTextView(R.id.moment_relname);
        EllipsizingTextView relContent = (EllipsizingTextView) holder.findView(R.id.moment_relcontent);
        NineGridlayout imgLayout = (NineGridlayout) holder.findView(R.id.moment_relimages);
        TextView location = holder.getTextView(R.id.location_reltext);
        // Location and images are hidden first because rows are recycled; later branches turn them
        // back on only when the data has them.
        location.setVisibility(View.GONE);
        momentContent.setIsQaContent(false);
        relContent.setIsQaContent(false);
        imgLayout.setVisibility(View.GONE);

        momentUpdateTime.setText(TimeFormatter.format(data.getReleaseTime()));
        MomentEn moment = data.getMomentEntity();
        // With no moment on the NoticeEn a new empty one is used, and taps on this row then hand
        // that empty moment to the listeners.
        if (moment == null) {
            moment = new MomentEn();
        }
        if (!TextUtils.isEmpty(moment.getPosition())) {
            location.setVisibility(View.VISIBLE);
            location.setText(moment.getPosition());
        }

        MomentComment comment = data.getCommentEntity();
        if (comment == null) {
            comment = new MomentComment();
        }
        momentAuthorName.setText(comment.getUserName());
        authorTitle.setText(comment.comment_author_department);
        if (!TextUtils.isEmpty(comment.getUserHeaderUrl())) {
            icon.setImageURI(Uri.parse(comment.getUserHeaderUrl()));
        } else {
            icon.setImageURI(null);
        }
        momentAuthorName.setOnClickListener(authorClickListener);
        // Tagging with the comment itself makes the author listener's MomentComment cast succeed,
        // so tapping opens the commenter's profile.
        momentAuthorName.setTag(comment);
        authorTitle.setOnClickListener(authorClickListener);
        authorTitle.setTag(comment);
        icon.setOnClickListener(authorClickListener);
        icon.setTag(comment);

        // A positive reply id means this comment answers another comment. The lower part then
        // shows that comment's author and formatted content, and the image grid stays hidden from
        // the reset above.
        if (comment.getReplyCommentId() > 0) {
            relName.setText(comment.getReplay_comment_author_name());
            relName.setOnClickListener(authorClickListener);
            relName.setTag(comment);

            if (TextUtils.isEmpty(comment.getRelyCommentFormatContent())) {
                ContentFormatter.formatMomentComment(icon.getContext(), comment);
            }
            relContent.setVisibility(View.VISIBLE);
            relContent.setText(comment.getRelyCommentFormatContent());
            relContent.setTag(R.id.moment_relcontent, moment);
        } else {
            // For a comment on a moment, a localized label and a full-width colon are prepended.
            // For example, content "hi" becomes the label, then "：", then "hi".
            String text = icon.getContext().getString(R.string.comment_weibo) + "：";
            // The prefix is written into the entity's own content and only while its formatted
            // content is empty. Repeated binds therefore don't stack it, as long as formatting
            // fills that field.
            if (TextUtils.isEmpty(comment.getFormatContent())) {
                comment.setContent(text + comment.getContent());
                ContentFormatter.formatMomentComment(icon.getContext(), comment);
            }

            relName.setText(moment.getAuthorName());
            relName.setOnClickListener(authorClickListener);
            relName.setTag(moment);
            if (!TextUtils.isEmpty(moment.getContent())) {
                relContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(moment.getFormatContent())) {
                    ContentFormatter.formatMoment(relName.getContext(), moment, false);
                }
                relContent.setText(moment.getFormatContent());
                relContent.setTag(R.id.moment_relcontent, moment);
            } else {
                relContent.setVisibility(View.GONE);
            }
            // Images show only when the moment has attachments and is not flagged deleted.
            if (moment.getAttachments().size() != 0 && !moment.isDelFlag()) {
                imgLayout.setVisibility(View.VISIBLE);
                imgLayout.setResourceList(moment.getAttachments());
            } else {
                imgLayout.setVisibility(View.GONE);
            }
        }

        // Visibility is decided by the raw content, but the text shown is the formatted content.
        if (!TextUtils.isEmpty(comment.getContent())) {
            momentContent.setVisibility(View.VISIBLE);
            momentContent.setText(comment.getFormatContent());
            momentContent.setTag(R.id.moment_content, comment);
        } else {
            momentContent.setVisibility(View.GONE);
        }

        // One map is shared by the three views, so a tap on any of them reports the same moment
        // and comment.
        Map<String, Object> map = new HashMap<>(2);
        map.put("moment", moment);
        map.put("comment", comment);
        bindTagListeners(holder.getRootView(), map);
        bindTagListeners(momentContent, map);
        bindTagListeners(relContent, map);
    }

    private void bindTagListeners(View convertView, Object entity) {
        convertView.setTag(R.id.content_layout, entity);
        convertView.setOnClickListener(contentClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_message_comment;
    }

    /**
     * Package-private so ContentClickListener can read it; while it is null, content taps are
     * ignored.
     */
    CommentActionListener commentListener;
    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }
}
