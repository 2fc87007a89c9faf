/*
 * Binds notice items to rows that show either a moment, or a comment together with the moment it
 * belongs to, choosing by whether the notice carries a comment entity. bindView hides every
 * optional section before filling it and stores the bound entities as view tags. The shared click
 * listeners read those tags back to open a profile, the detail or reply screen, toggle a like, or
 * pass a moment and comment pair to the MomentActionListener. Like requests pass through
 * likedBlogIds, which holds a blog id from the first tap until setLikeState or clearLikeState
 * releases it. refreshCounts redraws one row's like and comment figures in place.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * @ 我的微博消息适配器
 *
 */

public class MicroblogAdapter extends BaseViewHolderAdapter<NoticeEn> {

    /**
     * Receives related-moment clicks; while it is null, those clicks do nothing.
     */
    MomentActionListener actionListener;

    public MicroblogAdapter(List<NoticeEn> items) {
        super(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_message_at;
    }

    @Override
    protected void bindView(ViewHolder vh, NoticeEn item, int position) {
        SimpleDraweeView head = (SimpleDraweeView) vh.findView(R.id.moment_thumb);
        TextView tvName = vh.getTextView(R.id.moment_title);
        TextView tvTime = vh.getTextView(R.id.moment_time);
        TextView tvDept = vh.getTextView(R.id.moment_department);

        // moment content
        EllipsizingTextView momentContent = (EllipsizingTextView) vh.findView(R.id.moment_content);
        // moment image list
        NineGridlayout momentImage = (NineGridlayout) vh.findView(R.id.moment_images);

        // related moment
        View relateMomentContainer = vh.findView(R.id.moment_relcontain);
        // related author name
        TextView relateMomentAuthor = vh.getTextView(R.id.moment_relname);
        // related moment content
        EllipsizingTextView relateMomentContent = (EllipsizingTextView) vh
                .findView(R.id.moment_relcontent);
        // related moment image list
        NineGridlayout relateMomentImage = (NineGridlayout) vh.findView(R.id.moment_relimages);

        // comment  container
        View commentContainer = vh.findView(R.id.moment_bottomcontain);
        // divider
        View divider = vh.findView(R.id.divider);
        // like btn
        TextView likeCount = vh.getTextView(R.id.txt_microblog_like);
        ImageView likeImage = vh.getImageView(R.id.iv_microblog_like);
        // comment btn
        TextView commentCount = vh.getTextView(R.id.txt_microblog_comment);

        TextView tvLocation = vh.getTextView(R.id.location_text);
        TextView tvRelLocation = vh.getTextView(R.id.location_reltext);
        // Location labels start hidden and are shown only when the bound moment has a position.
        tvLocation.setVisibility(View.GONE);
        tvRelLocation.setVisibility(View.GONE);
        momentContent.setIsQaContent(false);
        relateMomentContent.setIsQaContent(false);

        // 设置点击事件所用的数据
        momentContent.setTag(R.id.moment_content, item.getCommentEntity());
        // These tags are keyed by view id; the moment branch below overwrites momentContent's
        // moment_content key with the moment, while the comment branch leaves the comment there.
        relateMomentContent.setTag(R.id.moment_relcontent, item.getMomentEntity());

        // set all gone
        relateMomentContainer.setVisibility(View.GONE);
        // Each optional section starts hidden so nothing from the previously bound item stays
        // visible; the branches then show only what the current notice needs.
        relateMomentImage.setVisibility(View.GONE);
        momentImage.setVisibility(View.GONE);
        commentContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        tvTime.setText(TimeFormatter.formatMomentTime(item.getReleaseTime()));
        // No comment entity means the notice is a plain moment; otherwise it is a comment, shown
        // above its parent moment in the related container.
        if (item.getCommentEntity() == null) {// 没有评论，则是帖子
            // initial moment data
            // moment content
            MomentEn moment = item.getMomentEntity();

            // set moment location
            if (!TextUtils.isEmpty(moment.getPosition())) {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(moment.getPosition());
            }

            // set user thumb
            if (!TextUtils.isEmpty(moment.getHeaderUrl())) {
                // The moment's header URL is used as-is here, while the comment branch converts
                // its URL to a thumbnail. A null Uri clears the avatar, so an empty URL leaves no
                // old image behind.
                head.setImageURI(Uri.parse(moment.getHeaderUrl()));
            } else {
                head.setImageURI(null);
            }

            tvName.setText(moment.getAuthorName());
            tvDept.setText(moment.getAuthor_department());

            // The avatar, name and related-author views all carry the moment as their plain tag;
            // userClickListener casts it to find whose profile to open.
            head.setOnClickListener(userClickListener);
            head.setTag(moment);
            tvName.setOnClickListener(userClickListener);
            tvName.setTag(moment);
            relateMomentAuthor.setOnClickListener(userClickListener);
            relateMomentAuthor.setTag(moment);

            // 内容
            if (!TextUtils.isEmpty(moment.getContent())) {
                momentContent.setVisibility(View.VISIBLE);

                // Formatting runs only while the moment has no formatted text stored; the text is
                // then read back from the moment itself.
                if (TextUtils.isEmpty(moment.getFormatContent())) {
                    ContentFormatter.formatMoment(tvName.getContext(),moment, false);
                }
                momentContent.setText(moment.getFormatContent());
            } else {
                momentContent.setVisibility(View.GONE);
            }

            // 图片
            if (moment.getAttachments().size() == 0 || moment.isDelFlag()) {
                momentImage.setVisibility(View.GONE);
            } else {
                momentImage.setVisibility(View.VISIBLE);
                // set moment images, gone if none
                momentImage.setResourceList(moment.getAttachments());
            }

            // Only plain moments show the like and comment bar.
            commentContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // set moment time
            tvTime.setText(TimeFormatter.formatMomentTime(item.getReleaseTime()));

            likeCount.setText(NumberUtils.format(moment.getLikeCount()));
            vh.findView(R.id.layout_microblog_like).setOnClickListener(likeClickListener);
            // The moment is stored as the like layout's plain tag; likeClickListener reads it
            // back.
            vh.findView(R.id.layout_microblog_like).setTag(moment);
            // The public is_like field picks the icon.
            if (moment.is_like) {
                likeImage.setImageResource(R.drawable.icon_like_done);
            } else {
                likeImage.setImageResource(R.drawable.icon_like_normal);
            }

            commentCount.setText(NumberUtils.format(moment.getCommentCount()));
            vh.findView(R.id.layout_microblog_comment).setOnClickListener(commentClickListener);
            // Stored for commentClickListener, which chooses between the detail and reply screens.
            vh.findView(R.id.layout_microblog_comment).setTag(moment);

            // A tap on the row or on its content opens the detail screen. The moment is stored
            // under the moment_content key, so the root's plain tag, which holds this ViewHolder,
            // is left intact.
            vh.getRootView().setOnClickListener(contentClickListener);
            vh.getRootView().setTag(R.id.moment_content, moment);

            momentContent.setOnClickListener(contentClickListener);
            momentContent.setTag(R.id.moment_content, moment);
        } else { // 有评论
            // set moment time
            tvTime.setText(TimeFormatter.formatMomentTime(item.getReleaseTime()));

            // Comment branch: the related container shows the parent moment, and the top of the
            // row shows the commenter.
            relateMomentContainer.setVisibility(View.VISIBLE);

            // initial moment data
            MomentEn relateMoment = item.getMomentEntity();
            MomentComment comment = item.getCommentEntity();

            // set moment location
            if (!TextUtils.isEmpty(relateMoment.getPosition())) {
                tvRelLocation.setVisibility(View.VISIBLE);
                tvRelLocation.setText(relateMoment.getPosition());
            }

            // set user thumb
            head.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(comment.getUserHeaderUrl())));
            // set user name
            relateMomentAuthor.setText(relateMoment.getAuthorName());
            relateMomentAuthor.setOnClickListener(userClickListener);
            relateMomentAuthor.setTag(relateMoment);

            // set moment content
            if (TextUtils.isEmpty(relateMoment.getFormatContent())) {
                ContentFormatter.formatMoment(tvName.getContext(),relateMoment, false);
            }
            // Unlike the moment branch, this content view stays visible even when its text is
            // empty.
            relateMomentContent.setText(relateMoment.getFormatContent());

            // set moment image, gone if none
            if (relateMoment.getAttachments().size() == 0 || relateMoment.isDelFlag()) {
                relateMomentImage.setVisibility(View.GONE);
            } else {
                relateMomentImage.setVisibility(View.VISIBLE);
                // set moment images, gone if none
                relateMomentImage.setResourceList(relateMoment.getAttachments());
            }

            tvName.setText(comment.getUserName());
            tvDept.setText(comment.comment_author_department);

            // 内容
            if (!TextUtils.isEmpty(comment.getContent())) {
                momentContent.setVisibility(View.VISIBLE);

                // The at_for_comment string and a full-width colon are written into the comment's
                // own content, under the same empty-formatted-text check as the formatting step.
                if (TextUtils.isEmpty(comment.getFormatContent())) {
                    comment.setContent(tvName.getContext().getString(R.string.at_for_comment)+"："+comment.getContent());
                    ContentFormatter.formatMomentComment(tvName.getContext(),comment);
                }
                momentContent.setText(comment.getFormatContent());
            } else {
                momentContent.setVisibility(View.GONE);
            }

            // Here the avatar and name carry the comment, so a tap opens the commenter's profile.
            head.setOnClickListener(userClickListener);
            head.setTag(comment);
            tvName.setOnClickListener(userClickListener);
            tvName.setTag(comment);

            // The keys "moment" and "comment" are the ones relatedClickListener reads back.
            Map<String, Object> relateMap = new HashMap<String, Object>(2);
            relateMap.put("moment", relateMoment);
            relateMap.put("comment", comment);

            // The root, the comment text and the related moment text all forward the same pair to
            // actionListener.
            bindRelatedTag(vh.getRootView(),relateMap);
            bindRelatedTag(momentContent,relateMap);
            bindRelatedTag(relateMomentContent,relateMap);
        }
    }

    /**
     * Stores the data under the moment_relcontent key, so the view's plain tag is not replaced;
     * for the root view, that tag is where ViewHolder.from keeps its holder.
     */
    private void bindRelatedTag(View v, Object data) {
        v.setTag(R.id.moment_relcontent,data);
        v.setOnClickListener(relatedClickListener);
    }

    /**
     * Only the three listed ids react. The plain tag is tried first as a MomentEn and then as a
     * MomentComment; each failed cast is swallowed so the other type can match. If neither
     * matches, empty strings are passed to the profile screen.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.moment_thumb:
                case R.id.moment_title:
                case R.id.moment_relname:
                    MomentEn moment = null;
                    try {
                        moment = (MomentEn) v.getTag();
                    } catch (Exception e) {
                    }

                    MomentComment comment = null;
                    try {
                        comment = (MomentComment) v.getTag();
                    } catch (Exception e) {
                    }

                    String uuid = "";
                    String username = "";
                    String userheader = "";
                    if (moment != null) {
                        uuid = moment.getAuthorId();
                        username = moment.getAuthorName();
                        userheader = moment.getHeaderUrl();
                    } else if (comment != null) {
                        uuid = comment.getUserId();
                        username = comment.getUserName();
                        userheader = comment.getUserHeaderUrl();
                    }
                    WeiboPersonalInfoActivity.start(v.getContext(), uuid, username, userheader);
                    break;
            }
        }
    };

    /**
     * Reads the moment tagged on the like layout; a null tag is ignored in sendLikeRequest.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MomentEn moment = (MomentEn) v.getTag();
            sendLikeRequest(moment);
        }
    };

    /**
     * A moment that already has comments opens its detail screen; one with no comments goes
     * straight to the reply screen with the current user's id. The context must be an Activity for
     * these casts.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MomentEn moment = (MomentEn) v.getTag();
            if (moment != null) {
                if (moment.getCommentCount() > 0) {
                    WeiboDetailActivity.start((Activity) v.getContext(), moment);
                } else {
                    WeiboReplyActivity.start((Activity) v.getContext(), moment.blog_id, UserInfo.getInstance(v.getContext()).user_id, 0L, moment.getAuthorId(), moment.getAuthorName(), moment, 4);
                }
            }
        }
    };

    /**
     * Reads the moment_content key as a MomentEn. In the comment branch that key on momentContent
     * holds the comment, but there the view's listener is replaced with relatedClickListener.
     */
    View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MomentEn moment = (MomentEn) view.getTag(R.id.moment_content);
            if (moment != null) {
                WeiboDetailActivity.start((Activity) view.getContext(), moment);
            }

        }
    };

    /**
     * A null or empty map is ignored; the moment or comment passed on may still be null if its key
     * is missing.
     */
    private View.OnClickListener relatedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Map<String, Object> map = (Map<String, Object>) view.getTag(R.id.moment_relcontent);
            if (map!=null&&!map.isEmpty()) {
                MomentEn moment = (MomentEn) map.get("moment");
                MomentComment comment = (MomentComment) map.get("comment");
                if (actionListener != null) {
                   actionListener.onAction(view,moment,comment);
                }
            }

        }
    };

    /**
     * Updates an already-drawn row from the moment at the given position, so a like can show
     * without rebinding: a liked state switches the icon and count colour and plays the like_done
     * animation. Any exception, such as an out-of-range position or a row lacking these views, is
     * logged and swallowed.
     */
    public void refreshCounts(View v, int position) {
        try {
            if (v != null) {
                // like btn
                TextView likeCount = (TextView) v.findViewById(R.id.txt_microblog_like);
                likeCount.setText(NumberUtils.format(items
                        .get(position).getMomentEntity().getLikeCount()));
                ImageView likeImage = (ImageView) v.findViewById(R.id.iv_microblog_like);
                if (items.get(position).getMomentEntity().is_like) {
                    likeImage.setImageResource(R.drawable.icon_like_done);
                    likeCount.setTextColor(v.getResources().getColor(R.color.color_f));
                    Animation zoomin = AnimationUtils.loadAnimation(
                            v.getContext(), R.anim.like_done);
                    likeImage.startAnimation(zoomin);
                } else {
                    likeImage.setImageResource(R.drawable.icon_like_normal);
                    likeCount.setTextColor(v.getResources().getColor(R.color.color_b));
                }
                // comment btn
                TextView commentCount = (TextView) v
                        .findViewById(R.id.txt_microblog_comment);
                commentCount.setText(items.get(position).getMomentEntity().getCommentCount() + "");
            }
        } catch (Exception e) {
            FLog.e("MicroblogAdapter", "notifyDataSetChangedAt error:" + e.getMessage());
        }
    }


    /**
     * Blog ids whose like or unlike request has been sent and not yet released; further taps on
     * these moments are ignored.
     */
    private HashSet<Long> likedBlogIds = new HashSet<Long>();

    /**
     * With needRefresh set and a moment given, only that moment's id is released; in any other
     * case, including a null moment, every held id is released.
     */
    public void setLikeState(boolean needRefresh,MomentEn moment) {
        if (needRefresh && moment != null) {
            likedBlogIds.remove(moment.getBlogId());
        } else {
            likedBlogIds.clear();
        }
    }

    /**
     * Follows the same rule as setLikeState.
     */
    public void clearLikeState(boolean needRefresh, MomentEn moment) {
        if (needRefresh && moment != null) {
            likedBlogIds.remove(moment.getBlogId());
        } else {
            likedBlogIds.clear();
        }
    }

    /**
     * Sends deleteLike when the moment is already liked, otherwise addLike, through the manager
     * fetched with getManager(2). For example, a first tap on unliked blog 7 adds 7 to the set and
     * calls addLike. A second tap before 7 is released returns early.
     */
    private void sendLikeRequest(MomentEn moment) {
        if (moment == null) return;
        if (likedBlogIds.contains(moment.getBlogId())) {
            return;
        } else {
            likedBlogIds.add(moment.getBlogId());
        }
        if (moment.isIsLiked()) {
            ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2))
                    .deleteLike(moment);
        } else {
            ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2))
                    .addLike(moment);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off related-moment callbacks.
     */
    public void setActionListener(MomentActionListener listener){
        actionListener = listener;
    }

}
