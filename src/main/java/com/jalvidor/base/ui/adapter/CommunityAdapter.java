/*
 * Binds a mixed community feed of question items and blog (moment) items into one shared row
 * layout, showing or hiding sub-views per item type. bindView fills each row, tags every clickable
 * view with its item and attaches one shared CommunityClickListener. That listener reads the tags
 * back and calls back into openFeedItem, openMomentComments and toggleLike. toggleLike records a
 * blog id in pendingLikeIds before calling MomentManager, and that id stays blocked until
 * unlockLike or unlockComment removes it or clears the set. refreshLikeCount and
 * refreshAnswerState patch a row already on screen from the items list without a full rebind.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGAttachmentEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.ReplyContentTextView;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CommunityAdapter extends BaseViewHolderAdapter<TopicItemEn>{

    /**
     * Blog ids with a like or unlike request in flight. toggleLike ignores a tap on an id already
     * in this set, so repeated taps on one post send a single request until an unlock call
     * releases it.
     */
    private HashSet<Long> pendingLikeIds = new HashSet<>();
    /**
     * One listener instance serves every row. It dispatches on the clicked view's id and takes the
     * item from that view's tag, so bindView must set the tag wherever it sets this listener.
     */
    private CommunityClickListener clickHandler = new CommunityClickListener(this);

    public CommunityAdapter(List<TopicItemEn> items) {
        super(items);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    protected void bindView(ViewHolder holder, TopicItemEn data, int index) {
        SimpleDraweeView iv_header = (SimpleDraweeView) holder.findView(R.id.iv_author_header);
        FrameLayout layout_comment = (FrameLayout) holder.findView(R.id.layout_microblog_comment);
        LinearLayout layout_like = (LinearLayout) holder.findView(R.id.layout_microblog_like);
        TextView txt_like = (TextView) holder.findView(R.id.txt_microblog_like);
        TextView txt_comment = (TextView) holder.findView(R.id.txt_microblog_comment);
        TextView txt_qa_answer = (TextView) holder.findView(R.id.txt_qa_answer);
        FrameLayout layout_qa_write_answer = (FrameLayout) holder.findView(R.id.layout_qa_write_answer);
        FrameLayout layout_qa_answer = (FrameLayout) holder.findView(R.id.layout_qa_answer);
        EllipsizingTextView txt_content = (EllipsizingTextView) holder.findView(R.id.txt_microblog_content);
        TextView txt_author = holder.getTextView(R.id.txt_author_name);
        TextView txt_department = holder.getTextView(R.id.txt_microblog_department);
        NineGridlayout layout_images = (NineGridlayout) holder.findView(R.id.txt_microblog_images);
        TextView txt_location = (TextView) holder.findView(R.id.txt_microblog_location);
        TextView txt_time = holder.getTextView(R.id.txt_microblog_time);
        LinearLayout layout_weibo_answer_zan = (LinearLayout) holder.findView(R.id.ll_weibo_answer_zan);
        LinearLayout layout_qa_answer_root = (LinearLayout) holder.findView(R.id.ll_qa_answer);
        RelativeLayout rl_best_answer = (RelativeLayout) holder.findView(R.id.rl_best_answer);
        TextView tv_agree_num = (TextView) holder.findView(R.id.tv_agree_num);
        ReplyContentTextView tv_best_answer = (ReplyContentTextView) holder.findView(R.id.tv_best_answer);
        ImageView iv_qa_focus = (ImageView) holder.findView(R.id.iv_qa_focus);

        // Any type value other than TYPE_QUESTION is bound as a blog post by the else branch.
        if (TopicItemEn.TYPE_QUESTION.equals(data.getType())) {
            LGProblemEn qaEn = data.getQuestion();
            // A missing question is replaced by a blank LGProblemEn, so the row is still bound
            // with default values instead of being skipped.
            if(qaEn == null) qaEn = new LGProblemEn();
            rl_best_answer.setOnClickListener(clickHandler);
            rl_best_answer.setTag(qaEn);
            iv_qa_focus.setVisibility(qaEn.follow_flag ? View.VISIBLE : View.GONE);
            // Questions show their full text with no line limit, while blog posts below are cut to
            // 3 lines.
            txt_content.setLineCount(Integer.MAX_VALUE);
            txt_content.setIsQaContent(true);
            txt_content.setIsTop(qaEn.isTop());
            txt_content.setIsHot(qaEn.isHot());
            txt_content.setIsNeedQaPic(true);
            txt_content.setVisibility(View.VISIBLE);
            // Formatting runs only when the entity has no formatted content yet. The result is
            // read back from the entity itself, so later binds of the same item reuse it without
            // formatting again.
            if(TextUtils.isEmpty(qaEn.getFormatContent())) {
                ContentFormatter.formatLgProblem(txt_content.getContext(), qaEn, true, true);
            }
            txt_content.setText(qaEn.getFormatContent());
            iv_header.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(qaEn.author_header_url)));
            txt_author.setText(qaEn.author_name);
            txt_department.setText(qaEn.author_org);
            // Attachment file paths feed the nine-image grid. For example, 0 attachments hides the
            // grid, and 2 attachments show it with both paths.
            ArrayList<String> urls = new ArrayList<>();
            if (qaEn.attachments != null) {
                for (LGAttachmentEn en : qaEn.attachments) {
                    urls.add(en.filepath);
                }
            }

            if(urls.size() == 0) {
                layout_images.setVisibility(View.GONE);
            } else {
                layout_images.setVisibility(View.VISIBLE);
                layout_images.setResourceList(urls);
            }
            // Hot or top questions hide their timestamp.
            if (qaEn.isHot() || qaEn.isTop()) {
                txt_time.setVisibility(View.GONE);
            } else {
                txt_time.setVisibility(View.VISIBLE);
                txt_time.setText(TimeFormatter.formatTime(qaEn.create_time));
            }
            txt_location.setVisibility(View.GONE);
            layout_weibo_answer_zan.setVisibility(View.GONE);
            layout_qa_answer_root.setVisibility(View.VISIBLE);
            layout_qa_answer.setTag(qaEn);
            layout_qa_answer.setTag(qaEn);
            layout_qa_write_answer.setOnClickListener(clickHandler);
            layout_qa_write_answer.setTag(qaEn);
            layout_qa_answer.setOnClickListener(clickHandler);
            // 隐藏自己回答问题
            String userId = UserInfo.getInstance(layout_qa_answer.getContext()).user_id;
            // If the viewer wrote the question, the write-answer button is hidden and view-answers
            // is shown even with zero answers. For anyone else, write-answer is shown and
            // view-answers is hidden only when answer_cnt is 0.
            if (qaEn.getAuthorId().equals(userId)) {
                layout_qa_write_answer.setVisibility(View.GONE);
                layout_qa_answer.setVisibility(View.VISIBLE);
            } else {
                layout_qa_write_answer.setVisibility(View.VISIBLE);
                layout_qa_answer.setVisibility(View.VISIBLE);
                // 无人回答时，不显示查看回答
                if (qaEn.answer_cnt == 0) {
                    layout_qa_answer.setVisibility(View.GONE);
                }
            }

            // answer_cnt decides which text appears, but the number displayed comes from
            // getAnswerAndCommentCount. With no answers, the no_answer_now string is shown
            // instead.
            if (qaEn.answer_cnt > 0) {
                txt_qa_answer.setText(String.valueOf(qaEn.getAnswerAndCommentCount()));
            } else {
                txt_qa_answer.setText(R.string.no_answer_now);
            }

            //问题有点赞的最佳回复就显示折叠栏目
            LGAnswerEn bestAnswer = qaEn.best_answer;
            rl_best_answer.setVisibility(bestAnswer != null && bestAnswer.getUser_like() > 0 ? View.VISIBLE : View.GONE);
            if (bestAnswer != null && bestAnswer.getUser_like() > 0) {
                Resources res = tv_agree_num.getResources();
                // The like count is passed twice: once to choose the plural form for the current
                // locale, and once as the value formatted into it.
                tv_agree_num.setText(res.getQuantityString(R.plurals.like_num, bestAnswer.getUser_like(),bestAnswer.getUser_like()));
                //显示最佳回复
                tv_best_answer.setTextContent(qaEn);
            }
        } else {
            MomentEn weibo = data.getBlog();
            if(weibo == null) weibo = new MomentEn();
            // Blog text is capped at 3 lines, and picture handling is switched to the blog mode.
            txt_content.setLineCount(3);
            txt_content.setVisibility(View.VISIBLE);
            txt_content.setIsQaContent(false);
            txt_content.setIsNeedWeiboPic(true);
            txt_content.setIsTop(weibo.isTop());
            txt_content.setIsHot(weibo.isHot());
            // Same one-time formatting as for questions: the formatted moment text is read back
            // from the entity.
            if(TextUtils.isEmpty(weibo.getFormatContent())) {
                ContentFormatter.formatMoment(txt_content.getContext(), weibo, true);
            }
            txt_content.setText(weibo.getFormatContent());

            layout_qa_answer_root.setVisibility(View.GONE);
            layout_weibo_answer_zan.setVisibility(View.VISIBLE);
            // NumberUtils formats the like count here, while refreshLikeCount writes the raw
            // value. The icon and text colour follow is_like.
            txt_like.setText(NumberUtils.format(weibo.getLikeCount()));
            if (weibo.is_like) {
                holder.getImageView(R.id.iv_microblog_like).setImageResource(R.drawable.icon_like_done);
                txt_like.setTextColor(txt_like.getResources().getColor(R.color.color_f));
            } else {
                holder.getImageView(R.id.iv_microblog_like).setImageResource(R.drawable.icon_like_normal);
                txt_like.setTextColor(txt_like.getResources().getColor(R.color.color_b));
            }
            // The like and comment areas carry the MomentEn itself, so the click handler can pass
            // it on to toggleLike or openMomentComments.
            layout_like.setTag(weibo);
            layout_like.setOnClickListener(clickHandler);
            txt_comment.setText(NumberUtils.format(weibo.getCommentCount()));
            layout_comment.setTag(weibo);
            layout_comment.setOnClickListener(clickHandler);

            iv_header.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(weibo.author_header_url)));
            txt_author.setText(weibo.getAuthorName());
            txt_department.setText(weibo.getAuthor_department());
            // Images are hidden when the post has no attachments, and also when isDelFlag() is
            // set, even if attachments exist.
            if(weibo.getAttachments() == null || weibo.getAttachments().size() == 0 || weibo.isDelFlag()) {
                layout_images.setVisibility(View.GONE);
            } else {
                layout_images.setVisibility(View.VISIBLE);
                layout_images.setResourceList(weibo.getAttachments());
            }
            if(TextUtils.isEmpty(weibo.getPosition())) {
                txt_location.setVisibility(View.GONE);
            } else {
                txt_location.setVisibility(View.VISIBLE);
                txt_location.setText(weibo.getPosition());
            }
            if (weibo.isHot() || weibo.isTop()) {
                txt_time.setVisibility(View.GONE);
            } else {
                txt_time.setVisibility(View.VISIBLE);
                txt_time.setText(TimeFormatter.formatTime(weibo.getRelaseTime()));
            }
            rl_best_answer.setVisibility(View.GONE);
            iv_qa_focus.setVisibility(View.GONE);
        }


        // Header, author and department carry the whole TopicItemEn under the plain tag, and the
        // listener branches on its type. Content and root use keyed tags that the listener reads
        // back with the same ids.
        iv_header.setTag(data);
        iv_header.setOnClickListener(clickHandler);
        txt_author.setOnClickListener(clickHandler);
        txt_author.setTag(data);
        txt_department.setOnClickListener(clickHandler);
        txt_department.setTag(data);
        txt_content.setTag(R.id.txt_microblog_content, data);
        holder.getRootView().setTag(R.id.layout_content, data);
        holder.getRootView().setOnClickListener(clickHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_list;
    }

    /**
     * 打开微博或问答详情页面
     */
    void openFeedItem(Context context, TopicItemEn topicItemEn) {
        // Null items are ignored, as are items whose blog or question is null. Every non-blog type
        // opens the question detail page. The context must be a BaseActivity, because it is cast
        // without a check.
        if (topicItemEn != null) {
            if (TopicItemEn.TYPE_BLOG.equals(topicItemEn.getType())) {
                MomentEn weibo = topicItemEn.getBlog();
                if (weibo != null)
                    WeiboDetailActivity.start((BaseActivity) context, weibo);
            } else {
                LGProblemEn questionEn = topicItemEn.getQuestion();
                if (questionEn != null)
                    QaDetailActivity.start((BaseActivity) context, questionEn);
            }
        }
    }

    /**
     * 刷新指定列表项的点赞数与评论数
     */
    public void refreshLikeCount(final View listView, int index) {
        // listView is the row view already on screen, and index is that row's position in items;
        // only the like and comment widgets are rewritten. Liking plays the like_done animation,
        // which bindView never does. Any exception, such as an index out of range or an item with
        // no blog, is caught and logged, and the rest of the update is skipped.
        try {
            if (listView != null) {
                TextView textView_like = (TextView) listView.findViewById(R.id.txt_microblog_like);
                ImageView iv_like = (ImageView) listView.findViewById(R.id.iv_microblog_like);
                textView_like.setText(String.valueOf(items.get(index).getBlog().getLikeCount()));
                if (items.get(index).getBlog().is_like) {
                    iv_like.setImageResource(R.drawable.icon_like_done);
                    textView_like.setTextColor(textView_like.getResources().getColor(R.color.color_f));
                    Animation anim = AnimationUtils.loadAnimation(listView.getContext(), R.anim.like_done);
                    iv_like.startAnimation(anim);
                } else {
                    iv_like.setImageResource(R.drawable.icon_like_normal);
                    textView_like.setTextColor(textView_like.getResources().getColor(R.color.color_b));
                }
                TextView textView_comment = (TextView) listView.findViewById(R.id.txt_microblog_comment);
                textView_comment.setText(String.valueOf(items.get(index).getBlog().getCommentCount()));
            }
        } catch (Exception e) {
            FLog.e("MicroblogAdapter.java", "notifyDataSetChangedAt error:" + e.getMessage());
        }
    }

    public void refreshAnswerState(View view, int index) {
        // Does nothing for an index past the end, a null item, a null question or a null view.
        // Unlike bindView, view-answers is hidden here whenever answer_cnt is 0, even on the
        // viewer's own question. The count label is left as it was when the count is zero.
        if (items.size() > index) {
            TopicItemEn topicItemEn = items.get(index);
            if (topicItemEn != null) {
                LGProblemEn questionEn = topicItemEn.getQuestion();
                if (questionEn != null && view != null) {
                    FrameLayout answerLayout = (FrameLayout) view.findViewById(R.id.layout_qa_answer);
                    TextView answerTxt = (TextView) view.findViewById(R.id.txt_qa_answer);
                    if (questionEn.answer_cnt > 0) {
                        answerLayout.setVisibility(View.VISIBLE);
                        answerTxt.setText(String.valueOf(questionEn.getAnswerAndCommentCount()));
                    } else {
                        answerLayout.setVisibility(View.GONE);
                    }
                    ImageView iv_qa_focus = (ImageView) view.findViewById(R.id.iv_qa_focus);
                    iv_qa_focus.setVisibility(questionEn.follow_flag ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void unlockLike(boolean isSuc, MomentEn weiboEn) {
        // Called when a like request ends. Success releases only that blog id, while failure or a
        // null entity clears every pending id and unblocks all rows.
        if (isSuc && weiboEn != null) {
            pendingLikeIds.remove(weiboEn.getBlogId());
        } else {
            pendingLikeIds.clear();
        }
    }

    public void unlockComment(boolean isSuc, MomentEn weibo) {
        // Works on the same pendingLikeIds set and follows the same rules as unlockLike.
        if (isSuc && weibo != null) {
            pendingLikeIds.remove(weibo.getBlogId());
        } else {
            pendingLikeIds.clear();
        }
    }

    /**
     * 点赞
     */
    void toggleLike(MomentEn weibo, View v) {
        // The id is added before the request is sent, so a second tap on the same post is dropped
        // until an unlock call. isIsLiked() decides between removing the like and adding it.
        if (weibo != null && !pendingLikeIds.contains(weibo.getBlogId())) {
            pendingLikeIds.add(weibo.getBlogId());
            if (weibo.isIsLiked()) { // 已点赞
                ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).deleteLike(weibo);
            } else {
                ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).addLike(weibo);
            }
        }
    }

    /**
     * 微博评论详情
     */
    void openMomentComments(Context context, MomentEn weibo) {
        // Only an Activity context leads anywhere. For example, comment_count 5 opens the post
        // detail, while 0 goes straight to the reply screen with the post author as the reply
        // target and the fixed values shown.
        if (context instanceof Activity) {
            if (weibo.comment_count > 0) {
                WeiboDetailActivity.start((Activity) context, weibo);
            } else {
                WeiboReplyActivity.start((Activity) context, weibo.getBlogId(), weibo.getAuthorId(),
                        0L, weibo.getAuthorId(), weibo.getAuthorName(), weibo, 4);
            }
        }
    }
}
