/*
 * Renders one answer in a Q&A list and handles taps on it. setTag receives an LGAnswerEn and fills
 * in the author, time, topic-highlighted text, like count and state, an image grid and a preview
 * of comments. onClick then routes taps to the author profile, like toggling, loading more
 * comments, or replying and deleting, all through the answer field that the last bind stored.
 * loadingMore is cleared on every bind and set once a comment load or delete request is sent, so
 * repeated taps send nothing more until the view is bound again. Like changes are written into the
 * entity and the views at once, and the request goes out through manager 3 of the app runtime.
 */
package com.jalvidor.base.ui.lg.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.base.BaseLinearLayout;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.util.ClickableLinkMovement;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.SpanClickListener;
import com.jalvidor.base.common.util.SpanHighlighter;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.LinearLayoutForListView;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.activity.QaReplyActivity;
import com.jalvidor.base.ui.activity.QaTopicActivity;
import com.jalvidor.base.ui.adapter.AnswerCommentAdapter;
import com.jalvidor.base.ui.adapter.AnswerListAdapter;
import com.jalvidor.base.ui.lg.entity.AnswerCommentEn;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGAttachmentEn;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QaAnswerListItem extends BaseLinearLayout implements View.OnClickListener, SpanClickListener {

    /**
     * Set by setTag only when the tag is an LGAnswerEn; while it is still null, onClick returns
     * without doing anything.
     */
    LGAnswerEn answer;

    TextView timeView;
    private SimpleDraweeView authorHeader;
    private TextView authorName;
    private TextView department;
    private TextView agreeCountView;
    private ImageView agreeIcon;
    private TextView contentView;
    private TextView commentCountView;
    private TextView commentMoreView;
    private LinearLayoutForListView commentListView;
    private AnswerCommentAdapter commentAdapter;
    private NineGridlayout imageGrid;
    private Context context;

    /**
     * The adapter is built over this same list instance, so setTag refreshes the preview by
     * clearing and refilling the list and then notifying the adapter, rather than replacing the
     * list.
     */
    private List<LGCommentEn> comments = new ArrayList<LGCommentEn>();
    /**
     * Reused for every bind and cleared at the start of the attachment step, so images from a
     * previously bound answer never carry over.
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * Blocks a second load-more or delete request while one is pending; only the next setTag
     * clears it.
     */
    boolean loadingMore = false;

    /**
     * Set only by the two-argument constructor; when it is null, a like tap changes neither the
     * entity nor the count and only re-applies the current look.
     */
    private AnswerListAdapter listener;

    public QaAnswerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(11)
    public QaAnswerListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * initViews runs before the listener is stored, which works because initViews never reads the
     * listener.
     */
    public QaAnswerListItem(Context context, AnswerListAdapter listener) {
        super(context);
        initViews();
        this.listener = listener;
    }

    /**
     * Inflates the item layout into this view and connects the clickable parts to onClick: the
     * whole item, the three author views, the agree area and the more-comments link.
     */
    private void initViews() {
        this.context = getContext();
        inflate(getContext(), R.layout.qa_answer_list_item, this);

        findViewById(R.id.layout_list_item).setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.txt_time);
        authorHeader = (SimpleDraweeView) findViewById(R.id.iv_author_header);
        authorName = (TextView) findViewById(R.id.txt_author_name);
        department = (TextView) findViewById(R.id.txt_department);
        authorHeader.setOnClickListener(this);
        authorName.setOnClickListener(this);
        department.setOnClickListener(this);

        findViewById(R.id.layout_agree).setOnClickListener(this);
        agreeCountView = (TextView) findViewById(R.id.txtAgree);
        agreeIcon = (ImageView) findViewById(R.id.imgAgree);

        contentView = (TextView) findViewById(R.id.txt_problem_content);
        imageGrid = (NineGridlayout) findViewById(R.id.txt_problem_images);
        // This movement method lets taps on the highlighted topic spans reach onSpanClick.
        contentView.setMovementMethod(ClickableLinkMovement.getInstance());

        commentCountView = (TextView) findViewById(R.id.txt_comment_count);
        commentMoreView = (TextView) findViewById(R.id.txt_comment_more);
        commentMoreView.setOnClickListener(this);

        commentListView = (LinearLayoutForListView) findViewById(R.id.layout_list_comment);

        // The adapter gets the comments list, which the item keeps and mutates for every later
        // bind.
        commentAdapter = new AnswerCommentAdapter(comments);
        commentListView.setAdapter(commentAdapter);
    }


    /**
     * Binding happens here instead of via a separate method, and super.setTag is never called, so
     * the View's own tag stays unchanged.
     */
    @Override
    public void setTag(Object tag) {
        // Reset before the type check, so even an ignored tag clears a pending-request flag.
        loadingMore = false;
        if (tag == null || !(tag instanceof LGAnswerEn)) {
            return;
        }
        answer = (LGAnswerEn) tag;
        authorName.setText(answer.getPostAuthorName());
        department.setText(answer.getAnswerAuthorOrg());
        authorHeader.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(answer.getHeaderUrl())));
        timeView.setText(TimeFormatter.formatTime(answer.getPostTime()));
        // The highlighted text is cached on the entity, so highlighting runs only on the first
        // bind of an answer and later binds reuse the spans.
        if (TextUtils.isEmpty(answer.getAnswerFormatContent())) {
            answer.setAnswerFormatContent(SpanHighlighter.highlightTopics(answer.getPostMessage(), this));
        }
        contentView.setText(answer.getAnswerFormatContent());

        // A negative count is clamped to zero and written back, so a later like or unlike adds or
        // subtracts 1 from 0 rather than from a negative value.
        int agreeCount = answer.getUser_like();
        if (agreeCount < 0) {
            answer.setUser_like(0);
            agreeCount = 0;
        }
        updateAgreeCount(agreeCount);
        updateLikeState(answer.isLike());

        //Attachment
        imageUrls.clear();
        // Only attachments with a non-empty filepath become images, and the grid is hidden when
        // none remain.
        if (answer.getPostAttachments() != null && !answer.getPostAttachments().isEmpty()) {
            for (LGAttachmentEn att : answer.getPostAttachments()) {
                if (!TextUtils.isEmpty(att.filepath)) {
                    imageUrls.add(att.filepath);
                }
            }
        }
        if (imageUrls.isEmpty()) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setResourceList(imageUrls);
        }


        // There are three cases: no comments hides the whole section; comments counted but no
        // preview list shows only the count; otherwise the preview is shown. For example, a total
        // of 5 with a preview of 2 shows "more" with 5 - 2 = 3 remaining.
        AnswerCommentEn combo = answer.getComment();
        if (combo != null && combo.getTotal_count() > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            int totalCount = combo.getTotal_count();
            commentCountView.setText(getResources().getQuantityString(R.plurals.comment_count, totalCount, totalCount));

            List<LGCommentEn> list = combo.getCommentList();
            if (list != null && list.size() > 0) {
                commentListView.setVisibility(View.VISIBLE);
                comments.clear();
                comments.addAll(list);
                commentAdapter.setQaId(answer.getQuestion_id());
                commentAdapter.notifyDataSetChanged();
                int size = comments.size();
                if (totalCount > size) {
                    commentMoreView.setVisibility(View.VISIBLE);
                    commentMoreView.setText(getResources().getString(R.string.look_more_comment, totalCount - size));
                    // size is at least 1 here because the preview list was non-empty, so size - 1
                    // is a valid index.
                    commentMoreView.setTag(comments.get(size - 1));
                } else {
                    commentMoreView.setVisibility(View.GONE);
                }
            } else {
                commentMoreView.setVisibility(View.GONE);
                commentListView.setVisibility(View.GONE);
            }
        } else {
            commentCountView.setVisibility(View.GONE);
            commentMoreView.setVisibility(View.GONE);
            commentListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (answer == null) {
            return;
        }
        // Any id not listed, such as the whole item layout, falls through to default.
        switch (v.getId()) {
            case R.id.iv_author_header:
            case R.id.txt_author_name:
            case R.id.txt_department:
                QaPersonInfoActivity.start(getContext(), answer.getPostAuthorID(), answer.getPostAuthorName(), answer.getHeaderUrl());
                break;
            case R.id.layout_agree:
                // Authors cannot like their own answer; the toast path returns before the
                // analytics event and the request.
                if (answer.getPostAuthorID().equals(UserInfo.getInstance(context).getPersonId())) {
                    ToastUtil.showToast(context, context.getString(R.string.not_zan_own_answer));
                    return;
                }

                // The analytics event is sent before the toggle, even when listener is null and
                // nothing else changes.
                MobclickAgent.onEvent(context, "50012");
                StudyApiManager manager = (StudyApiManager) ((ElnRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(3);
                // The change is applied before any reply arrives: flag, request, then count plus
                // or minus 1. For example, a liked answer with 4 likes becomes unliked with 3.
                if (answer.isLike()) {
                    if (listener != null) {
                        answer.setLike(false);
                        manager.unlikeAnswer(answer.getQuestion_id(), answer.getPid());
                        answer.setUser_like(answer.getUser_like() - 1);
                        updateAgreeCount(answer.getUser_like());
                    }
                } else {
                    if (listener != null) {
                        answer.setLike(true);
                        manager.likeAnswer(answer.getQuestion_id(), answer.getPid());
                        answer.setUser_like(answer.getUser_like() + 1);
                        updateAgreeCount(answer.getUser_like());
                        // The animation plays only when liking, not when unliking.
                        agreeIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.like_done));
                    }
                }
                // Runs whether or not the toggle happened, so the icon and color always match the
                // entity.
                updateLikeState(answer.isLike());

                break;
            case R.id.txt_comment_more:
                // The cursor is the last comment in the entity's preview list, passed as its
                // answer_id and comment_id, which assumes that list is still present and
                // non-empty.
                if (!loadingMore) {
                    List<LGCommentEn> commentList = answer.getComment().getCommentList();
                    LGCommentEn lastComment = commentList.get(commentList.size() - 1);
                    if (lastComment != null) {
                        loadMoreComments(lastComment.answer_id, lastComment.comment_id);
                    }
                }
                break;
            default:
                // A tap on the item body opens the reply screen, with 0 as the parent comment id,
                // for anyone but the author; the author gets the delete confirmation instead.
                if (!answer.getPostAuthorID().equals(UserInfo.getInstance(context).getPersonId())) {
                    QaReplyActivity.start(getContext(), answer.getQuestion_id(), answer.getPid(), 0L, answer.getPostAuthorID(), answer.getPostAuthorName());
                } else {
                    confirmDeleteComment();
                }
        }
    }

    /**
     * Only sends the request; nothing in this class adds the loaded comments or clears the flag,
     * other than the next setTag.
     */
    private void loadMoreComments(long answerId, long lastCommentId) {
        loadingMore = true;
        StudyApiManager manager = (StudyApiManager) ElnApplication.getInstance().getAppRuntime().
                getManager(3);
        manager.loadComments(answerId, lastCommentId);
    }

    /**
     * The positive button sends deleteAnswer with the question id, answer pid and comment count,
     * guarded by loadingMore so repeated confirmations send a single request. Cancel has no
     * listener.
     */
    private void confirmDeleteComment() {
        MessageDialog.showTwoButtons(getContext(), getResources().getString(R.string.dlg_title), getContext().getString(R.string.delete_comment),
                getResources().getString(R.string.delete), new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View view) {
                        if(!loadingMore) {
                            loadingMore = true;
                            StudyApiManager manager =
                                    (StudyApiManager) ElnApplication.getInstance().getAppRuntime().getManager(3);
                            manager.deleteAnswer(answer.getQuestion_id(), answer.getPid(), answer.getCommentCount());
                        }
                    }
                },
                getResources().getString(R.string.cancel), null).show();
    }

    /**
     * The displayed text comes from NumberUtils.format rather than the raw integer.
     */
    private void updateAgreeCount(int count) {
        agreeCountView.setText(NumberUtils.format(count));
    }

    /**
     * Sets the text color and icon together, so the two never show different states.
     */
    private void updateLikeState(boolean isLike) {
        if (isLike) {
            agreeCountView.setTextColor(getResources().getColor(R.color.color_f));
            agreeIcon.setImageResource(R.drawable.icon_like_done);
        } else {
            agreeCountView.setTextColor(getResources().getColor(R.color.color_b));
            agreeIcon.setImageResource(R.drawable.icon_like_normal);
        }
    }

    @Override
    public void onSpanClick(String text) {
        QaTopicActivity.start(getContext(), text, "qa");
    }
}
