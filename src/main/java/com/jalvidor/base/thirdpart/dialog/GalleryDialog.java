/*
 * The images sit in uris, which the inner adapter reads for its page count and each page's image.
 * showImages replaces the list and opens on the current image, and delete removes one, tells the
 * listener and closes the dialog once none remain. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged rebuilds every page and the pages follow the list after a removal.
 * previewMode is read when a page is built, so changing it affects only pages built afterwards.
 */
package com.jalvidor.base.thirdpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Full-screen pager over a set of images, opened on one of them. A tap closes it; outside preview
 * mode a long press removes the shown image and reports it to the OnDeleteListener.
 */
public class GalleryDialog extends Dialog {

    /** Told about an image removed in the gallery. */
    public interface OnDeleteListener {
        void onDelete(Uri uri);
    }

    private final ViewPager pager;
    private final List<Uri> uris = new ArrayList<Uri>();
    private OnDeleteListener deleteListener;
    private boolean previewMode;

    public GalleryDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager = new ViewPager(context);
        pager.setId(R.id.gallery_dialog_view_pager);
        pager.setAdapter(new ImagePagerAdapter());
        setContentView(pager);
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void show(Uri current, Collection<Uri> images, OnDeleteListener listener) {
        showImages(current, images, listener);
    }

    public void showImages(Uri current, Collection<Uri> images, OnDeleteListener listener) {
        deleteListener = listener;
        uris.clear();
        // The images are copied into the dialog's own list, so later changes to the caller's
        // collection do not show here.
        uris.addAll(images);
        pager.getAdapter().notifyDataSetChanged();
        // indexOf gives -1 when current is not in the list, and max turns that into page 0.
        pager.setCurrentItem(Math.max(uris.indexOf(current), 0), false);
        show();
    }

    private void delete(Uri uri) {
        // Removes the first entry equal to uri.
        uris.remove(uri);
        pager.getAdapter().notifyDataSetChanged();
        if (deleteListener != null) {
            // The listener runs after the list has changed, so it sees the image already gone from
            // the pager.
            deleteListener.onDelete(uri);
        }
        // With the last image gone there is nothing left to show, so the dialog closes.
        if (uris.isEmpty()) {
            dismiss();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes the pager drop and rebuild them all on each data
            // change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Uri uri = uris.get(position);
            SimpleDraweeView view = new SimpleDraweeView(container.getContext());
            view.setImageURI(uri);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // In preview mode pages get no long-press handler, so images cannot be deleted.
            if (!previewMode) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        delete(uri);
                        // Returning true consumes the long press, so no click (and no dismiss)
                        // follows it.
                        return true;
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view added in instantiateItem.
            container.removeView((View) object);
        }
    }
}
