/*
 * Lays image thumbnails out in a grid whose column count follows the image count. setResourceList
 * rebuilds the child image views and sets columns. onMeasure and onLayout both use that value and
 * derive a square cell from the width through cellSize, with a density-scaled gap between cells.
 * The height fits exactly the rows in use.
 */
package com.jalvidor.base.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.base.common.util.ImageUrlHelper;

import java.util.List;

/**
 * Shows up to nine images in a square grid: three columns, two for four images, one for one.
 */
public class NineGridlayout extends ViewGroup {

    /**
     * URLs past this count are ignored.
     */
    private static final int MAX_COUNT = 9;
    private final int gap;
    private int columns = 3;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, so 12 px at density 3.
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setResourceList(List<String> urls) {
        removeAllViews();
        int count = urls == null ? 0 : Math.min(urls.size(), MAX_COUNT);
        // An empty list also gets three columns, so the divisions in onMeasure and onLayout never
        // divide by zero.
        columns = count == 1 ? 1 : count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(urls.get(i))));
            addView(image);
        }
    }

    private int cellSize(int width) {
        // A cell is always a third of the width less two gaps, even with two columns, so a
        // four-image grid leaves the right third unused. A lone image spans two cells plus the gap
        // between them. With width 1000 and gap 12, size is 325 and a single image is 662.
        int size = (width - gap * 2) / 3;
        return columns == 1 ? size * 2 + gap : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Ceiling division, so 5 images in 3 columns give 2 rows.
        int rows = (getChildCount() + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows have a gap between them but none after the last, and no children measure zero high.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Fills row by row. Index i goes to column i % columns and row i / columns, so i = 4 with
        // three columns lands at column 1, row 1.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % columns) * (cell + gap);
            int top = (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
