/*
 * Removes a deleted image's Uri from the owning layout's selected set, then rebuilds the layout's
 * rows so the grid stops showing it.
 */
package com.jalvidor.base.thirdpart.layout;

import android.net.Uri;

import com.jalvidor.base.thirdpart.dialog.GalleryDialog.OnDeleteListener;

class DynImageDeleteListener implements OnDeleteListener {
    final DynImageLayout layout;

    DynImageDeleteListener(DynImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDelete(Uri uri) {
        layout.selectedImages.remove(uri);
        layout.refreshImages();
    }
}
