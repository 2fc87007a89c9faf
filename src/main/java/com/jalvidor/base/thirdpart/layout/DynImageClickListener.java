/*
 * Handles taps on a DynImageLayout's image grid. Nothing happens without external storage except a
 * toast. A view with no tag asks for a new image, a view tagged with a Uri opens the gallery
 * dialog for that image, and any other tag shows a not-found toast.
 */
package com.jalvidor.base.thirdpart.layout;

import android.net.Uri;
import android.view.View;

import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.jalvidor.luye.R;

class DynImageClickListener implements View.OnClickListener {
    final DynImageLayout layout;

    DynImageClickListener(DynImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if(!StorageUtil.isSDcardExist(layout.getContext())) {
            ToastUtil.showToast(layout.getContext(), layout.getContext().getString(R.string.no_exist_sdcard_for_send));
        } else {
            Object tag = v.getTag();
            if(tag == null) {
                // Nine is the image cap, so the add request is dropped silently at nine or more
                // images, and also when no listener is set.
                if(layout.selectedImages != null && layout.selectedImages.size() < 9 && layout.addImageListener != null) {
                    layout.addImageListener.onAddImage();
                }
            }  else if(tag instanceof Uri) {
                Uri imageUri = (Uri)tag;
                // A null layoutInterface always allows the preview. The dialog receives the
                // layout's live selected set and its delete listener, so deletions flow back into
                // the layout.
                if(layout.galleryDialog != null && (layout.layoutInterface == null || layout.layoutInterface.isAllowed())) {
                    layout.galleryDialog.show(imageUri, layout.selectedImages, layout.deleteListener);
                }
            } else {
                ToastUtil.showToast(layout.getContext(), layout.getContext().getString(R.string.no_find_the_image));
            }

        }
    }
}
