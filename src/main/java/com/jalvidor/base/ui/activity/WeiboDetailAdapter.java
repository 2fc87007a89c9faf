/*
 * List adapter for the comments under a post, read from a MomentCommentList. Comments with flag 0
 * get a full row with avatar, author, department, time and formatted content; any other flag gets
 * a centered no-data placeholder. Tapping a row or its text opens WeiboReplyActivity to reply to
 * that comment. Long-pressing one of the current user's own comments asks the data source to
 * confirm deletion. Taps on the avatar or name go to the detail activity, which finds the comment
 * from the view's tag.
 */
package com.jalvidor.base.ui.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.ui.moment.MomentCommentList;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WeiboDetailAdapter extends BaseAdapter {

    /**
     * detailActivity supplies the post being replied to and handles avatar and name clicks.
     * activity supplies the inflater and the logged-in user lookup.
     */
    final WeiboDetailActivity detailActivity;
    LayoutInflater inflater;
    FragmentActivity activity;
    MomentCommentList dataSource;

    WeiboDetailAdapter(WeiboDetailActivity detailActivity, FragmentActivity activity, MomentCommentList dataSource) {
        this.detailActivity = detailActivity;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return dataSource.getComments().size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.getComments().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The flag decides the row kind. getItemViewType uses the same rule, so ListView only
        // hands back a convertView of matching kind, which keeps the CommentViewHolder cast and
        // the placeholder reuse valid.
        MomentComment entity = (MomentComment) getItem(position);

        if (entity.getFlag() == 0) {
            final CommentViewHolder holder;
            if (convertView == null) {
                holder = new CommentViewHolder(this);

                convertView = inflater.inflate(R.layout.moment_detail_listitem, parent, false);
                holder.headerView = (SimpleDraweeView) convertView.findViewById(R.id.iv_author_header);
                holder.authorNameView = (TextView) convertView.findViewById(R.id.txt_author_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.txt_problem_content);
                // LinkMovementMethod makes link spans inside the comment text respond to taps.
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.departmentView = (TextView) convertView.findViewById(R.id.txt_department);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            holder.headerView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(entity.getUserHeaderUrl())));
            holder.authorNameView.setText(entity.getUserName());
            holder.departmentView.setText(entity.comment_author_department);
            holder.timeView.setText(TimeFormatter.formatTime(entity.getRelaseTime()));

            // The formatter is called only while the formatted text is empty, and the entity's
            // formatted content is read right after, so later binds of the same comment skip
            // formatting.
            if (TextUtils.isEmpty(entity.getFormatContent())) {
                ContentFormatter.formatMomentComment(detailActivity, entity);
            }
            holder.contentView.setText(entity.getFormatContent());
            // The content view gets its own click listener as well as the row, because it handles
            // touches itself for links.
            bindClickListener(convertView, entity);
            bindClickListener(holder.contentView, entity);
            bindLongClickListener(convertView, entity);

            // The comment is set as the tag on the avatar and name views, so the detail activity's
            // shared onClick can tell which comment was tapped.
            holder.headerView.setTag(entity);
            holder.headerView.setOnClickListener(detailActivity);
            holder.authorNameView.setOnClickListener(detailActivity);
            holder.authorNameView.setTag(entity);
        } else {
            // The placeholder does not depend on the item, so a recycled placeholder is returned
            // unchanged.
            if (convertView == null) {
                TextView tv = new TextView(parent.getContext());
                tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
                tv.setText(R.string.no_data);
                tv.setTextColor(parent.getContext().getResources().getColor(R.color.module_moment_list_time));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
                // The 20dp gap between the drawable and the text is converted to pixels; the
                // vertical padding comes from a dimension resource.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, detailActivity.getResources().getDisplayMetrics());
                tv.setCompoundDrawablePadding(padding);
                tv.setGravity(Gravity.CENTER);
                padding = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.module_lg_empty_padding);
                tv.setPadding(0, padding, 0, padding);
                tv.setBackgroundResource(R.drawable.transparent);
                convertView = tv;
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The row kinds returned by getItemViewType, 0 and 1, must stay below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MomentComment entity = dataSource.getComments().get(position);
        return entity.getFlag() == 0 ? 0 : 1;
    }

    private void bindLongClickListener(View view, final MomentComment comment) {
        // Ownership is decided when the row binds, by comparing the comment's user id with the
        // logged-in user's id.
        String user_id = UserInfo.getInstance(activity).user_id;
        final boolean equals = comment.getUserId().equals(user_id);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (equals) {
                    dataSource.confirmDelete(comment);
                }
                // Returning true even for other users' comments consumes the long press, so no
                // click fires when the finger lifts.
                return true;
            }
        });
    }

    private void bindClickListener(View view, final MomentComment comment) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reply screen with the post's id and author plus this comment's id,
                // author id and author name, so the reply is addressed to this comment.
                WeiboReplyActivity.start(detailActivity, detailActivity.moment.getBlogId(), detailActivity.moment.getAuthorId(), comment.getCommentId(), comment.getUserId(), comment.getUserName(), detailActivity.moment, 2);
            }
        });
    }
}
