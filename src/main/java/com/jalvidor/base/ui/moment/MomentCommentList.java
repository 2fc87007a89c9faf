/*
 * Controls the comment rows under a moment in a pull-to-refresh list view. Loads go to the manager
 * fetched with id 2, and pages come back in through replaceComments (the newest page) or
 * appendComments (the next page), which update the comments list that the adapter draws. When
 * there is nothing to show, a single flag-only comment stands in for the rows: flag 1 is set
 * before a first load, 2 after an empty result or the last removal, and 3 after a failed refresh.
 * A page of fewer than 20 items ends paging. setAdapter must be called before anything that
 * notifies the adapter.
 */
package com.jalvidor.base.ui.moment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.WeiboDetailAdapter;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class MomentCommentList extends BaseMomentList<MomentComment> implements
        XListView.IXListViewListener {


    FragmentActivity activity;
    XListView listView;
    ArrayList<MomentComment> comments;
    WeiboDetailAdapter adapter;
    MomentEn moment;
    CommentListListener listener;
    /**
     * True when the last page was full; copied into the list view's load-more switch on refresh.
     */
    boolean hasMore = false;

    public MomentCommentList(FragmentActivity activity, XListView listView, MomentEn moment) {
        this.activity = activity;
        this.comments = new ArrayList<MomentComment>();
        this.listView = listView;
        this.moment = moment;

        listView.setPullRefreshEnable(true);
        // Load-more starts off because no page has been loaded yet.
        listView.setPullLoadEnable(hasMore);
    }

    public void setAdapter(WeiboDetailAdapter adapter) {
        this.adapter = adapter;
        this.listView.setAdapter(adapter);
    }

    /**
     * With no rows held this starts a load; otherwise it only redraws. The list view listener is
     * attached at the end, so pull gestures reach this object only after the first refresh.
     */
    public void refresh() {

        listView.setPullLoadEnable(hasMore);
        if (comments.size() == 0) {
            loadComments(false);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setXListViewListener(MomentCommentList.this);
    }

    /**
     * After a successful delete, drops the comment; when the last one goes, the empty placeholder
     * (flag 2) takes its place and the listener gets onPlaceholderShown(0) instead of
     * onCommentRemoved. The listener is called without a null check, so setListener must come
     * first.
     */
    public void removeComment(boolean success, MomentComment comment) {
        if (success && comment != null) {
            comments.remove(comment);
            adapter.notifyDataSetChanged();
            if (comments.size() == 0) {
                comments.clear();
                showPlaceholder(2);
                adapter.notifyDataSetChanged();

                listener.onPlaceholderShown(0);
            } else {
                listener.onCommentRemoved();
            }
        }

    }


    /**
     * On OK, stamps the moment's author id onto the comment and hands it to the manager; the rows
     * change only when removeComment is called later.
     */
    public void confirmDelete(final MomentComment comment) {
        MessageDialog.showTwoButtons(activity, activity.getString(R.string.dlg_title), activity.getString(R.string.is_delete_comment),
                activity.getString(R.string.okay),
                new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View v) {
                        comment.author_id = moment.getAuthorId();
                        ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).deleteComment(comment);
                    }
                },
                activity.getString(R.string.cancel), null);
    }

    public void setListener(CommentListListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows with one comment that carries only a status flag, so the adapter draws a
     * status row instead of data.
     */
    public void showPlaceholder(int status) {
        comments.clear();
        MomentComment placeholder = new MomentComment();
        placeholder.setFlag(status);
        comments.add(placeholder);
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes over the given list object instead of copying it. Example: 20 items give reachEnd
     * false, so more can load; 7 items end paging. An empty page shows placeholder 2, while
     * failure or null data shows placeholder 3.
     */
    public void replaceComments(boolean success, long nearestCommentId, ArrayList<MomentComment> data) {

        if (success && data != null) {
            comments = data;

            adapter.notifyDataSetChanged();
            boolean reachEnd = comments.size() < 20;
            hasMore = !reachEnd;
            listView.onRefreshComplete(reachEnd);

            if (comments.size() == 0) {
                showPlaceholder(2);
            }
        } else {
            showPlaceholder(3);
            listView.onRefreshComplete(false);
        }
    }

    /**
     * The end is judged by this page's size, not the total: 40 held plus 5 new ends paging. On
     * failure the held rows stay as they are.
     */
    public void appendComments(boolean success, long nearestCommentId, ArrayList<MomentComment> data) {
        if (success && data != null) {

            comments.addAll(data);
            adapter.notifyDataSetChanged();
            boolean reachEnd = data.size() < 20;
            hasMore = !reachEnd;
            listView.onRefreshComplete(reachEnd);
        } else {
            listView.onRefreshComplete(false);
        }
    }

    /**
     * firstInit is true only for a pull refresh; the listener may be null here. The loading
     * placeholder is shown only when nothing else is, so existing rows stay visible until
     * replaced.
     */
    public void loadComments(boolean firstInit) {

        if (listener != null && firstInit)
            listener.onRefreshRequested();

        if (comments == null || comments.size() == 0) {
            showPlaceholder(1);
        }
        ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).requestCommentsNewest(moment.getBlogId());
    }

    /**
     * Asks the manager for the page that follows the given comment id.
     */
    void requestComments(long comment_id) {
        ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).requestComments(moment.getBlogId(), comment_id);
    }


    public ArrayList<MomentComment> getComments() {
        return comments;
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    @Override
    public void onLoadMore() {
        // The last held comment's id is the cursor for the next page.
        requestComments(comments.get(comments.size() - 1).getCommentId());
    }

    @Override
    public void onPullStart() {

        listView.updateHeaderTime();
    }
}
