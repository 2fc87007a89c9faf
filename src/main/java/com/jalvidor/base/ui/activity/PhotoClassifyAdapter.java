/*
 * Shows photo groups in a two-column grid where each cell displays the group's first photo as a
 * cover, its photo count and its path name. Covers are decoded through Fresco at half the screen
 * width. Each cell's views are cached in a PhotoClassifyViewHolder stored as the view's tag.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.thirdpart.album.PhotoEn;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

class PhotoClassifyAdapter extends BaseAdapter {

    final PhotoClassifyActivity activity;

    private Context context;
    private ArrayList<PhotoEn> photos;
    /**
     * Half the screen width, one column of the grid. It is used for both resize sides, so covers
     * decode to a square of that size.
     */
    private int columnWidth;

    private int imageSize;
    private com.facebook.imagepipeline.common.ResizeOptions resizeOptions;

    /**
     * photos is a raw list kept by reference and read as PhotoEn entries.
     */
    public PhotoClassifyAdapter(PhotoClassifyActivity _activity, Context context, ArrayList photos) {
        activity = _activity;
        this.context = context;
        this.photos = photos;
        columnWidth = EnvironmentUtils.getScreenWidth() / 2;

        imageSize = columnWidth;
        resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(imageSize, columnWidth);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    /**
     * The first path stands for the whole group, so each entry needs at least one path.
     */
    public String getPath(int position) {
        return photos.get(position).getPhotoPaths().get(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoClassifyViewHolder holder;

        if (convertView == null) {
            holder = new PhotoClassifyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.griditem_photo, parent, false);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_view);
            holder.countView = (TextView) convertView.findViewById(R.id.txt_count);
            holder.pathView = (TextView) convertView.findViewById(R.id.txt_pathname);
            convertView.setTag(holder);
        } else {
            holder = (PhotoClassifyViewHolder) convertView.getTag();
        }

        String path = getPath(position);
        String count = Integer.toString(photos.get(position).getPhotoPaths().size());
        String pathName = photos.get(position).getPathName();

        // Resizing at decode keeps large files from being loaded into the small cell at full
        // resolution.
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                .setResizeOptions(resizeOptions)
                .build();

        // Passing the recycled view's controller lets Fresco reuse it rather than start fresh;
        // tap-to-retry and animation autoplay are off.
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(false)
                .setOldController(holder.imageView.getController())
                .setAutoPlayAnimations(false)
                .build();
        holder.imageView.setController(controller);

        holder.countView.setText(count);
        holder.pathView.setText(pathName);

        return convertView;
    }

}
