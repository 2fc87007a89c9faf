/*
 * Lays out a magazine's volumes in rows of three cells and opens the reader when a cell is tapped.
 * getCount turns the volume count into a row count, getView maps a row to three volume indexes,
 * and bindVolume fills or hides each cell. Only the cell for volume index 0 can show the new
 * badge. Its state is kept in SharedPrefs under the magazine's page cache key and updated when
 * that cell is tapped.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.entity.MagazineSubItemEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

class MagazineDetailAdapter extends BaseAdapter {

    final MagazineDetailActivity activity;

    LayoutInflater inflater;

    MagazineDetailAdapter(MagazineDetailActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rounds up: 7 volumes give 7 / 3 = 2 plus 1 for the remainder, so 3 rows. A missing
        // magazine or volume list gives 0 rows.
        int count = 0;
        if (activity.magazine != null && activity.magazine.getVolumes() != null) {
            if (activity.magazine.getVolumes().size() % 3 == 0) {
                count = activity.magazine.getVolumes().size() / 3;
            } else {
                count = activity.magazine.getVolumes().size() / 3 + 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return getVolumeItem(i);
    }

    /**
     * Takes a volume index and expects both the magazine and its volume list to be set.
     */
    public MagazineSubItemEn getVolumeItem(int i) {
        return activity.magazine.getVolumes().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MagazineRowHolder holder = null;
        if (convertView == null) {
            holder = new MagazineRowHolder(this);
            convertView = inflater.inflate(R.layout.magazine_detail_item, parent, false);
            View contain0 = convertView.findViewById(R.id.mgdetail_item_contain0);
            View contain1 = convertView.findViewById(R.id.mgdetail_item_contain1);
            View contain2 = convertView.findViewById(R.id.mgdetail_item_contain2);

            holder.first = createHolder(contain0);
            holder.second = createHolder(contain1);
            holder.third = createHolder(contain2);

            convertView.setTag(holder);
        } else {
            holder = (MagazineRowHolder) convertView.getTag();
        }

        int count = activity.magazine.getVolumes().size();
        int firstPos, secondPos, thirdPos;
        // Row 2 covers volumes 6, 7 and 8; with 7 volumes only index 6 exists, so the other two
        // cells are hidden. The first index always exists because getCount rounds up.
        firstPos = position * 3;
        secondPos = firstPos + 1;
        thirdPos = firstPos + 2;
        MagazineSubItemEn firstEn, secondEn, thirdEn;
        firstEn = getVolumeItem(firstPos);
        secondEn = secondPos < count ? getVolumeItem(secondPos) : null;
        thirdEn = thirdPos < count ? getVolumeItem(thirdPos) : null;
        bindVolume(firstEn, holder.first, firstPos);
        bindVolume(secondEn, holder.second, secondPos);
        bindVolume(thirdEn, holder.third, thirdPos);
        return convertView;
    }

    MagazineItemViewHolder createHolder(View contain) {
        MagazineItemViewHolder holder = new MagazineItemViewHolder(this);
        holder.coverImage = (SimpleDraweeView) contain.findViewById(R.id.mgdetail_item_image);
        holder.titleView = (TextView) contain.findViewById(R.id.mgdetail_item_txt);
        holder.newBadge = (ImageView) contain.findViewById(R.id.mgdetail_item_new);
        holder.rowView = contain;
        return holder;
    }

    public void bindVolume(final MagazineSubItemEn subItem, MagazineItemViewHolder holder, final int i) {
        if (subItem == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space in the row.
            holder.rowView.setVisibility(View.INVISIBLE);
        } else {
            holder.rowView.setVisibility(View.VISIBLE);
            final MagazineSubItemEn en = subItem;
            String coverImage = en.getCover();
            // A missing cover becomes an empty string, so Uri.parse is never handed null.
            coverImage = TextUtils.isEmpty(coverImage) ? "" : coverImage;
            holder.coverImage.setImageURI(Uri.parse(coverImage));
            holder.titleView.setText(en.getVolume());
            if (i == 0) {
                String cacheId = SharedPrefs.getInstance()
                        .getString(MagazineDetailActivity.getPageCacheKey(activity, activity.magazine.getId()));
                // If nothing is stored, the badge shows. A stored id equal to this volume's id
                // hides it, and any other stored id shows it again.
                if (TextUtils.isEmpty(cacheId)) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                } else if (cacheId.equals(en.getVolume_id() + "")) {
                    holder.newBadge.setVisibility(View.GONE);
                } else {
                    holder.newBadge.setVisibility(View.VISIBLE);
                }
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the first volume stores its id, so the next bind hides the badge
                    // until volume 0 carries a different id.
                    if (i == 0) {
                        SharedPrefs.getInstance().putString(
                                MagazineDetailActivity.getPageCacheKey(activity, activity.magazine.getId()),
                                en.getVolume_id() + "")
                                .commit();
                    }
                    // Every visible cell opens the reader with the volume name, magazine id,
                    // volume id, type and url captured for that cell.
                    MagazineReadActivity.start(activity,
                            en.getVolume(),
                            activity.magazine.getId(),
                            en.getVolume_id(),
                            en.getType(),
                            en.getUrl());
                }
            });
        }
    }
}
