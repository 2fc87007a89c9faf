/*
 * Shows one moment in full. A header holds the author, time, content, images, location and like
 * state, followed by a comment-count header, the comment list run by MomentCommentList and the
 * liker list run by MomentLikeList. Server requests go through the MomentManager taken from
 * appRuntime.getManager(2). Replies arrive later in momentListener, which is registered in
 * onCreate and unregistered in onDestroy. Those replies update the local moment copy and the
 * views, and setResultAction stores that copy with an action code (2 for a change, 1 for a
 * deletion) for the caller that opened this screen with request code 1000.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.ActionSheet;
import com.jalvidor.base.common.ActionSheetListener;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.quickaction.ActionItem;
import com.jalvidor.base.thirdpart.quickaction.QuickAction;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.CommentListListener;
import com.jalvidor.base.ui.moment.MomentCommentList;
import com.jalvidor.base.ui.moment.MomentLikeList;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WeiboDetailActivity extends TitlebarActivity implements View.OnClickListener, ActionSheetListener {

    /**
     * Local copy of the moment. Several callbacks replace it outright with the server's object, so
     * code should read it again rather than keep its fields.
     */
    MomentEn moment;
    /**
     * Chooses whether the menu offers delete or report. It is computed from the author id and the
     * current user id, both on resolve and on restore.
     */
    boolean isAuthor;

    /**
     * Its click listener is removed while a like request is pending and set again in onLikeAdded
     * or onLikeDeleted, which blocks repeat taps until the reply arrives.
     */
    View likeButton;
    TextView likeCountView;

    private XListView listView;
    private WeiboDetailAdapter actionHandler;
    private View headerView;
    private TextView commentCountView;
    MomentCommentList commentController;
    MomentLikeList zanController;
    private View commentHeaderView;

    /**
     * The caller receives RESULT_DATA and RESULT_WHATDO in onActivityResult for request 1000.
     */
    public static void start(final Activity act, final MomentEn en) {
        Intent intent = new Intent(act, WeiboDetailActivity.class);
        intent.putExtra("EXTRA_DATA", en);
        act.startActivityForResult(intent, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_detail_activity);
        setTitle(R.string.microblog_detail);
        appRuntime.registerObserver(momentListener);
        initViews();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        moment = intent.getExtras().getParcelable("EXTRA_DATA");
        String userId = UserInfo.getInstance(this).user_id;
        // Same test as in onRestoreData, so a recreated screen keeps the same delete-or-report
        // choice.
        isAuthor = moment.getAuthorId().equals(userId);
    }

    @Override
    protected void onRestoreData(Bundle savedState) {
        // Restores the moment saved by onSaveData, including any counts changed since launch.
        moment = savedState.getParcelable("EXTRA_DATA");
        String userId = UserInfo.getInstance(this).user_id;
        isAuthor = moment.getAuthorId().equals(userId);
    }

    @Override
    protected void onSaveData(Bundle bundle) {
        bundle.putParcelable("EXTRA_DATA", moment);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.detail_list);
        findViewById(R.id.txt_add_comment).setOnClickListener(this);

        listView.setPullEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        headerView = LayoutInflater.from(this).inflate(R.layout.weibo_detail_header, listView, false);
        commentHeaderView = getLayoutInflater().inflate(R.layout.item_weibo_detail_comment, listView, false);
        commentCountView = (TextView) commentHeaderView.findViewById(R.id.moment_detail_comment_tab);

        // likeButton is looked up before bindHeader, which sets its selected state. bindHeader in
        // turn assigns likeCountView, which the lines after it use.
        likeButton = headerView.findViewById(R.id.layout_microblog_like);
        likeButton.setOnClickListener(this);

        // bindHeader also calls updateCommentCount, so commentHeaderView and commentCountView must
        // already exist at this point.
        bindHeader(headerView);

        // The order of addHeaderView sets the order on screen: the moment header first, then the
        // comment-count header above the comments.
        listView.addHeaderView(headerView);
        listView.addHeaderView(commentHeaderView);

        commentController = new MomentCommentList(this, listView, moment);
        commentController.setListener(new CommentListListener() {
            @Override
            public void onPlaceholderShown(int commentCount) {
                moment.setCommentCount(commentCount);
                WeiboDetailActivity.this.updateCommentCount(moment.getCommentCount());
                setResultAction(2);
            }

            @Override
            public void onCommentRemoved() {
                // Each removal lowers the count by one; once it reaches 0, updateCommentCount
                // hides the comment header.
                moment.setCommentCount(moment.getCommentCount() - 1);
                WeiboDetailActivity.this.updateCommentCount(moment.getCommentCount());
                setResultAction(2);
            }

            @Override
            public void onRefreshRequested() {
                WeiboDetailActivity.this.requestDetail();
            }
        });

        actionHandler = new WeiboDetailAdapter(this, this, commentController);
        commentController.setAdapter(actionHandler);
        // Starts loading comments as soon as the adapter is attached.
        commentController.refresh();

        likeCountView.setText(String.valueOf(moment.getLikeCount()));
        // Sets the like icon without animation; the animation is reserved for a new like in
        // onLikeAdded.
        updateLikeState(moment.isIsLiked(), false);
        updateCommentCount(moment.getCommentCount());
        commentCountView.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        zanController = new MomentLikeList(headerView, moment);

        // Asks the server for fresh counts and like state; the answer arrives in onMomentLoaded.
        requestDetail();
    }

    /**
     * Registered in onCreate before initViews builds the controllers, which is why the list
     * callbacks check the controllers for null.
     */
    private MomentNoticeObserver momentListener = new MomentNoticeObserver() {

        @Override
        public void onMomentLoaded(boolean isSuccess, MomentEn blog) {
            if (isSuccess) {
                // A successful load that returns no moment means the moment was deleted: a toast
                // is shown, then the screen finishes after 2000 ms on the UI handler.
                if (blog == null) {
                    ToastUtil.showToast(WeiboDetailActivity.this, getString(R.string.weibo_deleted));
                    ThreadPool.getUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    // Only the like flag and the two counts are copied in; the rest of the local
                    // moment is kept.
                    moment.setIsLiked(blog.isIsLiked());
                    moment.setLikeCount(blog.getLikeCount());
                    moment.setCommentCount(blog.getCommentCount());

                    likeCountView.setText(String.valueOf(moment.getLikeCount()));

                    if (moment.isIsLiked()) {
                        likeCountView.setSelected(true);
                    } else {
                        likeCountView.setSelected(false);
                    }

                    zanController.refresh();
                    updateCommentCount(moment.getCommentCount());
                    // Marks the result as changed even when the counts did not change.
                    setResultAction(2);
                }
            }
        }

        @Override
        public void onLikeList(boolean isSuccess, List<MomentZanInfo> items) {
            if (zanController != null) {
                zanController.onMoreLikesLoaded(isSuccess, items);
            }
        }

        @Override
        public void onLikeListNewest(boolean isSuccess, List<MomentZanInfo> items) {
            if (zanController != null) {
                zanController.onLikesLoaded(isSuccess, items);
            }
        }

        @Override
        public void onCommentList(boolean isSuccess, long blogId, ArrayList<MomentComment> items) {
            if (commentController != null) {
                commentController.appendComments(isSuccess, blogId, items);
            }
        }

        @Override
        public void onCommentListNewest(boolean isSuccess, long blogId, ArrayList<MomentComment> items) {
            if (commentController != null) {
                commentController.replaceComments(isSuccess, blogId, items);
            }
        }

        @Override
        public void onCommentDeletedByUser(boolean isSuccess, MomentComment comment) {
            if (commentController != null) {
                commentController.removeComment(isSuccess, comment);
            }
        }

        @Override
        public void onCommentAdded(boolean isSuccess, MomentEn blog, BlogCommentResultEn comment) {
            if (isSuccess) {
                if (blog != null) {
                    // The server's moment replaces the local one, and its comment count is then
                    // raised by one before the comment list is reloaded.
                    moment = blog;
                    moment.setCommentCount(moment.getCommentCount() + 1);
                    WeiboDetailActivity.this.updateCommentCount(moment.getCommentCount());
                    setResultAction(2);
                    commentController.loadComments(true);
                }

            }
        }

        @Override
        public void onMomentInformed(boolean isSuccess) {
            if (isSuccess) {
                ToastUtil.showToast(WeiboDetailActivity.this, getString(R.string.report_success));
            }
        }

        @Override
        public void onMomentDeleted(boolean isSuccess, long blogId) {
            if (isSuccess) {
                // Result code 1 tells the caller the moment is gone. It is set just before finish,
                // so it is the result the caller receives.
                ToastUtil.showToast(WeiboDetailActivity.this, R.string.delete_success);
                setResultAction(1);
                finish();
            }
        }

        @Override
        public void onLikeAdded(boolean isSuccess, MomentEn blog) {
            // Re-enables the like button whether or not the request succeeded, undoing the detach
            // done in onClick.
            likeButton.setOnClickListener(WeiboDetailActivity.this);

            if (isSuccess && blog != null) {
                // Each successful like triggers a fresh detail request, and the server's moment
                // replaces the local copy at once.
                requestDetail();

                moment = blog;
                likeCountView.setText(String.valueOf(moment.getLikeCount()));

                // The icon animates only when a like is added; removing a like swaps the icon
                // without animation.
                updateLikeState(true, true);
            }
        }

        @Override
        public void onLikeDeleted(boolean isSuccess, MomentEn blog) {
            likeButton.setOnClickListener(WeiboDetailActivity.this);

            if (isSuccess && blog != null) {
                requestDetail();

                moment = blog;
                likeCountView.setText(String.valueOf(moment.getLikeCount()));

                updateLikeState(false, false);
            }
        }
    };

    /**
     * The icon is looked up on each call rather than kept in a field. like chooses both the icon
     * and the selected state of the count text.
     */
    private void updateLikeState(boolean like, boolean animate) {
        ImageView img = (ImageView) headerView.findViewById(R.id.iv_microblog_like);
        img.setImageResource(like ? R.drawable.icon_like_done : R.drawable.icon_like_normal);
        if (animate) {
            img.startAnimation(AnimationUtils.loadAnimation(img.getContext(), R.anim.like_done));
        }
        likeCountView.setSelected(like);
    }

    /**
     * Called at start, after each like change and on refresh requests from the comment list.
     */
    final void requestDetail() {
        MomentManager manager = (MomentManager) appRuntime.getManager(2);
        manager.requestBlogDetail(moment.getBlogId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(momentListener);
    }

    /**
     * Fills the header from moment once; later updates touch only the like and comment views.
     */
    private void bindHeader(View header) {
        SimpleDraweeView header_thumb = (SimpleDraweeView) header.findViewById(R.id.moment_detail_thumb);
        TextView title = (TextView) header.findViewById(R.id.moment_detail_title);
        TextView time = (TextView) header.findViewById(R.id.txt_time);
        TextView department = (TextView) header.findViewById(R.id.moment_detail_department);
        header.findViewById(R.id.iv_arrow_down).setOnClickListener(this);

        TextView text = (TextView) header.findViewById(R.id.moment_detail_content);
        text.setMovementMethod(LinkMovementMethod.getInstance());

        likeCountView = (TextView) header.findViewById(R.id.tv_agree);
        NineGridlayout imageLayout = (NineGridlayout) header.findViewById(R.id.moment_detail_images);

        header_thumb.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(moment.getHeaderUrl())));
        department.setText(moment.author_department);
        title.setText(moment.getAuthorName());
        time.setText(TimeFormatter.formatReleaseTime(moment.getRelaseTime()));

        // ContentFormatter must run before setText so that getFormatContent holds the formatted
        // text.
        if (TextUtils.isEmpty(moment.getContent())) {
            text.setVisibility(View.GONE);// empty hide
        } else {
            ContentFormatter.formatMoment(this, moment, false);
            text.setText(moment.getFormatContent());
        }

        if (moment.isDelFlag()) { // delete hide
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setResourceList(moment.getAttachments());
        }

        likeCountView.setText(NumberUtils.format(moment.getLikeCount()));

        if (moment.isIsLiked()) {
            likeCountView.setSelected(true);
            likeButton.setSelected(true);
        } else {
            likeCountView.setSelected(false);
            likeButton.setSelected(false);
        }

        updateCommentCount(moment.getCommentCount());

        header_thumb.setOnClickListener(this);
        title.setOnClickListener(this);

        // The location row is left untouched when position is null or empty.
        final String position = moment.getPosition();
        if (!TextUtils.isEmpty(position)) {
            TextView location = (TextView) header.findViewById(R.id.location_text);
            location.setVisibility(View.VISIBLE);
            location.setText(position);
        }
    }

    private void updateCommentCount(int count) {
        // A count of zero or less hides the whole comment header. For example, 3 picks the plural
        // form for 3 and shows NumberUtils.format(3).
        if (count <= 0) {
            commentHeaderView.setVisibility(View.GONE);
        } else {
            commentHeaderView.setVisibility(View.VISIBLE);
            commentCountView.setText(getResources().getQuantityString(R.plurals.comment_number, count, NumberUtils.format(count)));
        }
    }

    /**
     * Each call replaces the earlier result. After an update (2) and then a delete (1), the caller
     * sees 1 together with the last moment copy.
     */
    public void setResultAction(int what) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_DATA", moment);
        intent.putExtra("RESULT_WHATDO", what);
        this.setResult(RESULT_OK, intent);
    }

    private void showMoreMenu(final View v) {
        // Authors get a delete item and everyone else a report item; both lead to the same
        // confirmation dialog.
        String delText = isAuthor ? getString(R.string.delete) : getString(R.string.tip_off);

        final QuickAction action = new QuickAction(this, v);
        action.setAnimationType(4);
        action.setItemWidth(getResources().getDimensionPixelOffset(R.dimen.discuss_add_width));
        action.setVerticalOffset(5);
        action.setScrollBackground(R.drawable.icon_bg_dropdown);

        ActionItem delItem = new ActionItem();
        delItem.setTitle(delText);
        delItem.setTextColor(getResources().getColor(R.color.color_g));
        delItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                action.dismiss();
                showDeleteOrReportDialog();
            }
        });

        action.addActionItem(delItem);
        action.show();
    }

    @Override
    public void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int which) {
        showDeleteOrReportDialog();
    }

    final void showDeleteOrReportDialog() {
        MessageDialog.showTwoButtons(this, isAuthor ? getString(R.string.text_community_microblog) : getString(R.string.dlg_title), isAuthor ? getString(R.string.is_delete_weibo) : getString(R.string.is_report_weibo),
                getString(R.string.okay), new OnDialogButtonListener() {

                    @Override
                    public void onButtonClick(MessageDialog dialog, View button) {
                        // The network is checked when OK is tapped; with no connection only a
                        // toast is shown and nothing is sent.
                        if (!NetworkUtil.isNetworkConnected(ElnApplication.getInstance())) {
                            ToastUtil.showToast(WeiboDetailActivity.this, R.string.connect_network_to_do);
                            return;
                        } else {
                            if (isAuthor) {
                                deleteWeibo(moment.getBlogId());
                            } else {
                                reportWeibo(moment.getBlogId());
                            }
                        }
                    }
                }, getString(R.string.cancel), null);
    }

    private void reportWeibo(long blogId) {
        MomentManager manager = (MomentManager) appRuntime.getManager(2);
        // The result arrives in onMomentInformed, which shows a toast only on success.
        manager.informBlog(blogId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These ids belong to comment rows, whose views carry the MomentComment as their tag;
            // any other tag is ignored.
            case R.id.txt_author_name:
            case R.id.iv_author_header:
                if (v.getTag() instanceof MomentComment) {
                    MomentComment comment = (MomentComment) v.getTag();
                    WeiboPersonalInfoActivity.start(this, comment.getUserId(), comment.getUserName(), comment.getUserHeaderUrl());
                }
                break;
            case R.id.layout_microblog_like:
                // Detaching the listener blocks repeat taps until onLikeAdded or onLikeDeleted
                // restores it; isIsLiked decides between removing and adding the like.
                likeButton.setOnClickListener(null);
                if (moment.isIsLiked()) {
                    MomentManager manager = (MomentManager) appRuntime.getManager(2);
                    manager.deleteLike(moment);
                } else {
                    MomentManager manager = (MomentManager) appRuntime.getManager(2);
                    manager.addLike(moment);
                }
                break;
            case R.id.moment_detail_thumb:
            case R.id.moment_detail_title:
                WeiboPersonalInfoActivity.start(this, moment.getAuthorId(), moment.getAuthorName(), moment.getHeaderUrl());
                break;
            case R.id.iv_arrow_down:
                showMoreMenu(v);
                break;
            case R.id.txt_add_comment:
                // Opens the reply screen with this moment and its author.
                WeiboReplyActivity.start(this, moment.getBlogId(), moment.getAuthorId(), 0L, moment.getAuthorId(), moment.getAuthorName(), moment, 1);
                break;
        }
    }

    public void deleteWeibo(long blogId) {
        MomentManager manager = (MomentManager) appRuntime.getManager(2);
        // The result arrives in onMomentDeleted, which sets result 1 and closes the screen.
        manager.deleteBlog(blogId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
