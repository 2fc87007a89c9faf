/*
 * Builds rows from NoticeEn items. The header shows the user from MomentZanInfo, and the lower
 * part shows the moment's author, text and images. Author views carry the MomentZanInfo or the
 * moment as a plain tag for LikeAuthorClickListener. The root and the moment text carry the moment
 * under the moment_relcontent key for LikeDetailClickListener, which opens its detail. Unlike the
 * comment adapter, the moment and the MomentZanInfo are used without null checks, so each NoticeEn
 * must carry both.
 */
package com.jalvidor.base.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MomentLikeAdapter extends BaseViewHolderAdapter<NoticeEn> {

    public MomentLikeAdapter(List<NoticeEn> list) {
        super(list);
    }

    private View.OnClickListener authorClickListener = new LikeAuthorClickListener(this);

    @Override
    protected void bindView(ViewHolder holder, NoticeEn data, int position) {
        SimpleDraweeView icon = (SimpleDraweeView) holder.findView(R.id.moment_thumb);
        TextView authorName = holder.getTextView(R.id.moment_title);
        TextView timeTv = holder.getTextView(R.id.moment_time);
        TextView titleText = holder.getTextView(R.id.moment_department);

        View relContain = holder.findView(R.id.moment_relcontain);
        EllipsizingTextView relContent = (EllipsizingTextView) holder.findView(R.id.moment_relcontent);
        NineGridlayout imgLayout = (NineGridlayout) holder.findView(R.id.moment_relimages);

        TextView relName = holder.getTextView(R.id.moment_relname);
        TextView location = holder.getTextView(R.id.location_reltext);
        // Location starts hidden on every bind because a recycled row may have shown it.
        location.setVisibility(View.GONE);

        relContent.setIsQaContent(false);
        relContent.setTag(R.id.moment_relcontent, data.getMomentEntity());

        timeTv.setText(TimeFormatter.format(data.getReleaseTime()));
        relContain.setVisibility(View.VISIBLE);
        MomentZanInfo replyComment = data.getReplyComment();
        MomentEn moment = data.getMomentEntity();
        if (!TextUtils.isEmpty(moment.getPosition())) {
            location.setVisibility(View.VISIBLE);
            location.setText(moment.getPosition());
        }

        authorName.setText(replyComment.getAuthorName());
        titleText.setText(replyComment.getDepartment());
        relName.setText(moment.getAuthorName());
        // The avatar loads the thumbnail form of the header URL from the MomentZanInfo.
        icon.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(replyComment.getHeaderUrl())));
        icon.setOnClickListener(authorClickListener);
        // Header views are tagged with the MomentZanInfo and the related name with the moment,
        // matching the two casts in LikeAuthorClickListener.
        icon.setTag(replyComment);
        authorName.setOnClickListener(authorClickListener);
        authorName.setTag(replyComment);
        relName.setOnClickListener(authorClickListener);
        relName.setTag(moment);

        if (!TextUtils.isEmpty(moment.getContent())) {
            relContent.setVisibility(View.VISIBLE);
            // The moment is formatted only while its formatted content is empty; the text shown is
            // whatever that field holds afterwards.
            if (TextUtils.isEmpty(moment.getFormatContent())) {
                ContentFormatter.formatMoment(relName.getContext(), moment, false);
            }
            relContent.setText(moment.getFormatContent());
        } else {
            relContent.setVisibility(View.GONE);
        }
        // Images appear only when attachments exist and the moment is not flagged deleted.
        if (moment.getAttachments().size() != 0 && !moment.isDelFlag()) {
            imgLayout.setVisibility(View.VISIBLE);
            imgLayout.setResourceList(moment.getAttachments());
        } else {
            imgLayout.setVisibility(View.GONE);
        }

        holder.getRootView().setOnClickListener(detailClickListener);
        holder.getRootView().setTag(R.id.moment_relcontent, moment);
        relContent.setOnClickListener(detailClickListener);
        relContent.setTag(R.id.moment_relcontent, moment);
    }

    /**
     * Field initializers run when the adapter is constructed, so this listener exists before the
     * first bindView.
     */
    View.OnClickListener detailClickListener = new LikeDetailClickListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_message_like;
    }

}
