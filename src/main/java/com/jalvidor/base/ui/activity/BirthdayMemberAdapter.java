/*
 * Binds each StaffEn to a mn_birthday_layout_cell row showing the staff name, department and
 * thumbnail avatar. Row inflation and reuse are left to BaseViewHolderAdapter; this class supplies
 * only the layout id and the per-row binding.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.StaffEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class BirthdayMemberAdapter extends BaseViewHolderAdapter<StaffEn> {

    public BirthdayMemberAdapter(List<StaffEn> dataSource) {
        super(dataSource);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, StaffEn entity, int position) {
        viewHolder.getTextView(R.id.name_tv).setText(entity.staff_name);
        viewHolder.getTextView(R.id.dept_tv).setText(entity.dept_name);

        final SimpleDraweeView imageView = (SimpleDraweeView) viewHolder.findView(R.id.head_iv);
        // The avatar loads the thumbnail form of header_url rather than the full image.
        imageView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(entity.header_url)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mn_birthday_layout_cell;
    }

}
