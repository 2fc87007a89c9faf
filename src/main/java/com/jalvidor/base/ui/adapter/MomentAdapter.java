/*
 * Binds moment posts into rows showing author, department, text, image grid, location, time, and
 * like and comment counts. Each clickable view is tagged with its MomentEn and shares one
 * MomentClickListener, which routes taps back to toggleLike and openComments here. Like requests
 * go through the MomentManager. pendingBlogIds marks posts with a request in flight so repeated
 * taps are ignored until finishLike or finishComment is called. refreshLikeAndComment redraws the
 * counts and like icon of one shown row without a full rebind.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;
import java.util.List;

public class MomentAdapter extends BaseViewHolderAdapter<MomentEn> {
    /**
     * Blog ids with a like request still open; a post in this set ignores further like taps.
     */
    private HashSet<Long> pendingBlogIds = new HashSet();
    /**
     * One listener serves every row and finds the post from each view's tag.
     */
    private MomentClickListener clickListener = new MomentClickListener(this);

    public MomentAdapter(List<MomentEn> items) {
        super(items);
    }

    protected int getLayoutId() {
        return R.layout.item_micro_blog_adapter;
    }

    protected void bindView(ViewHolder holder, MomentEn en, int position) {
        View divider = holder.findView(R.id.iv_divider);
        // No divider above the first row.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        SimpleDraweeView headerIv = (SimpleDraweeView)holder.findView(R.id.iv_author_header);
        headerIv.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(en.getHeaderUrl())));
        headerIv.setTag(en);
        headerIv.setOnClickListener(this.clickListener);
        TextView nameTv = holder.getTextView(R.id.txt_author_name);
        nameTv.setText(en.getAuthorName());
        nameTv.setOnClickListener(this.clickListener);
        nameTv.setTag(en);
        TextView departmentTv = holder.getTextView(R.id.txt_microblog_department);
        departmentTv.setText(en.getAuthor_department());
        NineGridlayout imageGridLayout = (NineGridlayout)holder.findView(R.id.txt_microblog_images);
        // The grid shows only when there is at least one attachment and the post is not flagged
        // deleted.
        if (en.getAttachments() != null && en.getAttachments().size() != 0 && !en.isDelFlag()) {
            imageGridLayout.setVisibility(View.VISIBLE);
            imageGridLayout.setResourceList(en.getAttachments());
        } else {
            imageGridLayout.setVisibility(View.GONE);
        }

        TextView locationTv = (TextView)holder.findView(R.id.txt_microblog_location);
        if(TextUtils.isEmpty(en.getPosition())){
            locationTv.setVisibility(View.GONE);
        }else {
            locationTv.setVisibility(View.VISIBLE);
            locationTv.setText(en.getPosition());
        }

        TextView timeTv = holder.getTextView(R.id.txt_microblog_time);
        // Hot and top posts hide the release time.
        if (!en.isHot() && !en.isTop()) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(TimeFormatter.formatTime(en.getRelaseTime()));
        } else {
            timeTv.setVisibility(View.GONE);
        }

        TextView likeTv = (TextView)holder.findView(R.id.txt_microblog_like);
        TextView commentTv = (TextView)holder.findView(R.id.txt_microblog_comment);
        EllipsizingTextView contentView = (EllipsizingTextView)holder.findView(R.id.txt_microblog_content);
        if (TextUtils.isEmpty(en.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }

        // Always false here, so the content is formatted and shown as a plain moment, not a Q&A.
        boolean isQA = false;
        contentView.setIsQaContent(isQA);
        // Formatting runs only while the entity has no formatted content; setText then reads it
        // back from the entity, so later binds skip the work.
        if (TextUtils.isEmpty(en.getFormatContent())) {
            ContentFormatter.formatMoment(contentView.getContext(), en, isQA);
        }

        contentView.setText(en.getFormatContent());
        likeTv.setVisibility(View.VISIBLE);
        commentTv.setVisibility(View.VISIBLE);
        // Binding formats counts with NumberUtils, and refreshLikeAndComment does the same.
        likeTv.setText(NumberUtils.format(en.getLikeCount()));
        // is_like chooses the icon and text colour; refreshLikeAndComment makes the same choices
        // and adds an animation.
        if (en.is_like) {
            holder.getImageView(R.id.iv_microblog_like).setImageResource(R.drawable.icon_like_done);
            likeTv.setTextColor(likeTv.getResources().getColor(R.color.color_f));
        } else {
            holder.getImageView(R.id.iv_microblog_like).setImageResource(R.drawable.icon_like_normal);
            likeTv.setTextColor(likeTv.getResources().getColor(R.color.color_b));
        }

        commentTv.setText(NumberUtils.format(en.getCommentCount()));
        View likeLayout = holder.findView(R.id.layout_microblog_like);
        likeLayout.setTag(en);
        likeLayout.setOnClickListener(this.clickListener);
        View commentLayout = holder.findView(R.id.layout_microblog_comment);
        commentLayout.setTag(en);
        commentLayout.setOnClickListener(this.clickListener);
        // Content and root use keyed tags, looked up by MomentClickListener under the same ids;
        // the other clickable views use the plain tag.
        contentView.setTag(R.id.txt_microblog_content, en);
        holder.getRootView().setTag(R.id.layout_content, en);
        holder.getRootView().setOnClickListener(this.clickListener);
    }

    /**
     * Reads the post at this position from items and updates the like count, icon and colour plus
     * the comment count on itemView. The like animation plays only when the post is now liked. Any
     * exception, such as a position outside items, is logged and the rest of the update is
     * skipped.
     */
    public void refreshLikeAndComment(View itemView, int position) {
        try {
            if (itemView != null) {
                TextView likeTv = (TextView)itemView.findViewById(R.id.txt_microblog_like);
                likeTv.setText(NumberUtils.format(this.items.get(position).getLikeCount()));
                ImageView likeIv = (ImageView)itemView.findViewById(R.id.iv_microblog_like);
                if (this.items.get(position).is_like) {
                    likeIv.setImageResource(R.drawable.icon_like_done);
                    likeTv.setTextColor(itemView.getResources().getColor(R.color.color_f));
                    likeIv.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.like_done));
                } else {
                    likeIv.setImageResource(R.drawable.icon_like_normal);
                    likeTv.setTextColor(itemView.getResources().getColor(R.color.color_b));
                }

                ((TextView)itemView.findViewById(R.id.txt_microblog_comment)).setText(NumberUtils.format(this.items.get(position).getCommentCount()));
            }
        } catch (Exception e) {
            FLog.e("MicroblogAdapter", "notifyDataSetChangedAt error:" + e.getMessage());
        }

    }

    public void finishLike(boolean success, MomentEn momentEn) {
        // Failure or a null post clears every pending id, so all posts accept like taps again;
        // success frees only that post's id.
        if (!(success && momentEn != null)) {
            this.pendingBlogIds.clear();
        } else {
            this.pendingBlogIds.remove(momentEn.getBlogId());
        }

    }

    /**
     * Same rule as finishLike, sharing the one pending set.
     */
    public void finishComment(boolean success, MomentEn momentEn) {
        if (!(success && momentEn != null)) {
            this.pendingBlogIds.clear();
        } else {
            this.pendingBlogIds.remove(momentEn.getBlogId());
        }

    }

    void toggleLike(MomentEn momentEn, View view) {
        // A null post or one already pending does nothing; otherwise its id is marked pending
        // before the request is sent.
        if (momentEn != null && !this.pendingBlogIds.contains(momentEn.getBlogId())) {
            this.pendingBlogIds.add(momentEn.getBlogId());
            // isIsLiked chooses the request: a liked post is unliked, otherwise it is liked.
            if (momentEn.isIsLiked()) {
                ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).deleteLike(momentEn);
            } else {
                ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).addLike(momentEn);
            }
        }

    }

    void openComments(MomentEn momentEn, View view) {
        // Nothing opens unless the view's context is an Activity.
        if (view.getContext() instanceof Activity) {
            // With comments, the detail screen opens; with none, the reply screen opens straight
            // away.
            if (momentEn.getCommentCount() > 0) {
                WeiboDetailActivity.start((Activity) view.getContext(), momentEn);
            } else {
                WeiboReplyActivity.start((Activity) view.getContext(), momentEn.getBlogId(), momentEn.getAuthorId(), 0L, momentEn.getAuthorId(), momentEn.getAuthorName(), momentEn, 4);
            }
        }

    }
}
