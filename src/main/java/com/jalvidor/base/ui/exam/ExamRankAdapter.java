/*
 * Adapts an ExamRankEn's rank list into at most five rows. Each row shows a medal background for
 * ranks 1 to 3 or the rank number otherwise, plus name, score formatted by pass type, time, unit
 * and head image. Head images not yet in Fresco's memory cache load through a controller carrying
 * the caller's listener, so the caller learns when they arrive. The row whose position matches the
 * user's own rank is highlighted.
 */
package com.jalvidor.base.ui.exam;

import android.net.Uri;
import android.widget.TextView;

import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.ExamRankEn;
import com.jalvidor.base.ui.entity.RankItemEn;
import com.jalvidor.lib.util.FrescoUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExamRankAdapter extends BaseViewHolderAdapter<RankItemEn> {

    /**
     * 0 selects the score-unit string as the unit; any other value shows "%". It is also passed to
     * getScore.
     */
    private int passType;
    /**
     * One-based rank of the current user, compared with each row's position.
     */
    private int myRank;

    private ControllerListener imageListener;

    public ExamRankAdapter(ExamRankEn examRank, ControllerListener imageListener) {
        super(examRank.rank_data);
        passType = examRank.pass_type;
        myRank = examRank.my_rank;
        this.imageListener = imageListener;
    }

    @Override
    public int getCount() {
        // Caps the list at five rows: 8 items give 5, 3 items give 3.
        int count = super.getCount();
        if (count <= 5) {
            return count;
        }
        return 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_exam_report_adapter;
    }

    @Override
    protected void bindView(ViewHolder holder, RankItemEn item, int position) {

        TextView rankText = holder.getTextView(R.id.txt_rank);
        // Text and score color are reset first, so the branches below only change what differs for
        // each rank.
        rankText.setText("");
        holder.getTextView(R.id.txt_rank_score).setTextColor(0xFFFE3E0A);
        if (item.rank == 1) {
            rankText.setBackgroundResource(R.drawable.courses_no1);
        } else if (item.rank == 2) {
            rankText.setBackgroundResource(R.drawable.courses_no2);
        } else if (item.rank == 3) {
            rankText.setBackgroundResource(R.drawable.courses_no3);
        } else {
            // Ranks other than 1 to 3 get the second score color, no background and the rank as
            // text.
            holder.getTextView(R.id.txt_rank_score).setTextColor(0xFF3B3B3B);
            rankText.setBackgroundResource(0);
            rankText.setText(Integer.toString(item.rank));
        }
        holder.getTextView(R.id.txt_rank_name).setText(item.staff_name);
        holder.getTextView(R.id.txt_rank_score).setText(item.getScore(passType));
        holder.getTextView(R.id.txt_time).setText(item.time_spend);
        if (passType == 0) {
            holder.getTextView(R.id.txt_pass_type).setText(rankText.getContext().getString(R.string.score_unit));
        } else {
            holder.getTextView(R.id.txt_pass_type).setText("%");
        }

        // A null or empty image URL leaves the head view untouched.
        if (item.img != null && item.img.length() > 0) {
            Uri uri = Uri.parse(item.img);
            // An image already in memory is set directly, without imageListener, so the listener
            // fires only for images that still have to load.
            if( FrescoUtil.inMemoryCache(uri)){
                ((SimpleDraweeView) holder.findView(R.id.imgHead)).setImageURI(uri);
            }else{
                com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                        .build();
                // Tap-to-retry lets the user reload a head image that failed.
                com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setControllerListener(imageListener)
                        .setImageRequest(imageRequest)
                        .setTapToRetryEnabled(true)
                        .build();
                ((SimpleDraweeView) holder.findView(R.id.imgHead)).setController(controller);

            }
        }

        // Positions are zero-based and myRank one-based, so myRank 3 highlights position 2; the
        // else branch resets other rows.
        if (position + 1 == myRank) {
            holder.findView(R.id.layout_my_rank).setBackgroundColor(0xFFFFF9D1);
        } else {
            holder.findView(R.id.layout_my_rank).setBackgroundColor(0xffffffff);
        }
    }

}
