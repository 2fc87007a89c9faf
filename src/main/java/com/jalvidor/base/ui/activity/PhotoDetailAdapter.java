/*
 * Shows image file paths in a three-column grid with a checkbox in each cell. Selection lives in a
 * position-keyed map built once in the constructor from the paths already selected, and
 * countSelected counts its true entries. Paths whose image fails to load because the file is
 * missing are collected in failedPaths and exposed through getFailedPaths.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.widget.CheckBox;

import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PhotoDetailAdapter extends BaseViewHolderAdapter<String> {

    private HashMap<Integer, Boolean> selectionMap;
    private ArrayList<String> selectedPaths;
    /**
     * Each failing bind appends, so a path that is bound more than once can appear more than once.
     */
    List<String> failedPaths = new ArrayList<>();

    private int imageWidth;
    private int imageSize;
    private com.facebook.imagepipeline.common.ResizeOptions resizeOptions;


    public PhotoDetailAdapter(ArrayList<String> list, ArrayList<String> selectedPaths) {
        super(list);
        this.selectedPaths = selectedPaths;
        // A third of the screen width per column, used for both resize sides so thumbnails decode
        // square.
        imageWidth = EnvironmentUtils.getScreenWidth() / 3;
        imageSize = imageWidth;
        resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(imageSize, imageWidth);
        initSelection();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.griditem_photo_detail;
    }

    @Override
    protected void bindView(ViewHolder holder, String item, int position) {
        final SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.img_detail);

        final String path = getItem(position);

        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                .setResizeOptions(resizeOptions)
                .build();

        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

                    // Only FileNotFoundException is recorded; other load failures are passed to
                    // the base listener and not tracked here.
                    @Override
                    public void onFailure(String id, Throwable t) {
                        super.onFailure(id, t);
                        // Remember files that no longer exist on disk
                        if (t instanceof FileNotFoundException) {
                            failedPaths.add(path);
                        }
                    }
                })
                .setImageRequest(request)
                .setTapToRetryEnabled(false)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(false)
                .build();
        imageView.setController(controller);

        CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_select);
        // The checkbox is set from the map, not from selectedPaths, so it reflects selection as
        // kept by position.
        checkBox.setChecked(getSelectionMap().get(position));
    }

    public List<String> getFailedPaths() {
        return failedPaths;
    }

    /**
     * Marks each position true when its path equals any selected path, e.g. items [a, b, c] with
     * selected [c] give {0: false, 1: false, 2: true}. Every position present at construction gets
     * an entry.
     */
    private void initSelection() {
        selectionMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < items.size(); i++) {
            boolean isSelected = false;
            for (String p : selectedPaths) {
                if (items.get(i).equals(p)) {
                    isSelected = true;
                    break;
                }
            }
            getSelectionMap().put(i, isSelected);
        }
    }

    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Counts the positions mapped to true; with the example above the result is 1.
     */
    public int countSelected() {
        int count = 0;
        for (Map.Entry<Integer, Boolean> e : getSelectionMap().entrySet()) {
            if (e.getValue()) {
                ++count;
            }
        }
        return count;
    }

}
