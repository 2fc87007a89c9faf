/*
 * Shows up to nine picked images as vertical rows of horizontal rows, three cells per full row,
 * with an add button kept as the last cell. Images are held as Uris in an insertion-ordered set.
 * addImageUri and appendImageView add one view at a time, while refreshImages rebuilds every row
 * from the set. The image views, the add button and the layout itself share one
 * DynImageClickListener, which picks add, preview or error from the tapped view's tag. Deletions
 * in the gallery dialog return through DynImageDeleteListener, which edits the set and calls
 * refreshImages.
 */
package com.jalvidor.base.thirdpart.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.thirdpart.dialog.GalleryDialog;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This is a incovient view which can automatically grow the view size
 */
public class DynImageLayout extends LinearLayout {

    /**
     * Optional gate read by the click listener before a preview opens; null means previews are
     * allowed.
     */
    DynImageLayoutInteface layoutInterface;

    /** when add new image, it will contain new uri */
    Set<Uri> selectedImages = new LinkedHashSet<Uri>();

    /**
     * Pixel size from the discuss_add_width dimension, used for both sides of every cell.
     */
    private int imageSize = 0;

    /** addButton image view */
    private ImageView addImageButton;

    /**
     * One params instance shared by every image cell and add button: a square of imageSize with
     * right and top margins.
     */
    private LinearLayout.LayoutParams addImageParams;

    GalleryDialog galleryDialog;

    /** control whether this button can display */
    private boolean addButtonVisible = true;

    /**
     * May be null; it is only fired while fewer than nine images are selected.
     */
    OnAddImageListener addImageListener;

    /** prompt text view */
    private TextView promptView;


    public DynImageLayout(Context context) {
        super(context);
        initView();
    }

    public DynImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.jalvidor.base.R.styleable.DynImageLayout);
        // Index 0 of the DynImageLayout styleable decides whether the add button shows, defaulting
        // to true. It must be read before initView builds the button.
        addButtonVisible = typedArray.getBoolean(0, true);//加号显示
        typedArray.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DynImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.jalvidor.base.R.styleable.DynImageLayout);
        addButtonVisible = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        imageSize = (int) getResources().getDimension(R.dimen.discuss_add_width);

        addImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        addImageParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.discuss_add_margin);
        addImageParams.topMargin = getResources().getDimensionPixelSize(R.dimen.discuss_add_margin);

        // The layout itself has no tag, so a tap on its empty area also counts as an add request
        // in the click listener.
        this.setOnClickListener(clickListener);

        galleryDialog = new GalleryDialog(getContext());

        addAddImageRow();
    }

    /**
     * refreshImages relies on this add-button row being the only child before images are appended.
     */
    private void addAddImageRow() {
        LinearLayout rowLayout = createRow();

        rowLayout.addView(getAddImage(), addImageParams);

        if (selectedImages.isEmpty())
        {
        }

        addView(rowLayout);
    }

    /**
     * 重新刷新图片
     */
    public void refreshImages() {
        // Drops every row, recreates the single add-button row and reinserts each Uri in set
        // order, so the grid matches the set after a removal.
        this.removeAllViews();

        addAddImageRow();

        for (Uri uri : selectedImages) {
            appendImageView(uri);
        }
        if (selectedImages.size() < 9 && addButtonVisible) {
            addImageButton.setVisibility(View.VISIBLE);
        } else {
            addImageButton.setVisibility(View.GONE);
        }
    }

    public void setOnAddImageListener(OnAddImageListener addImageListener) {
        this.addImageListener = addImageListener;
    }

    /**
     * to get addImage
     */
    private ImageView getAddImage() {
        // Each call creates a new button and overwrites addImageButton, so the field tracks the
        // button most recently placed by insertImageView.
        addImageButton = new ImageView(getContext());

        EnvironmentUtils.dip2px(5.0F);
        int size = getResources().getDimensionPixelSize(R.dimen.discuss_add_width);// 加号大小
        LayoutParams lp = new LayoutParams(size, size);
        addImageButton.setLayoutParams(lp);
        addImageButton.setOnClickListener(clickListener);
        addImageButton.setImageResource(R.drawable.module_lg_discuss_participate_layout_img_add_icon2);// 加号图标
        addImageButton.setBackgroundResource(R.drawable.common_trans_selector);
        if (!addButtonVisible) {
            addImageButton.setVisibility(View.GONE);
        }

        return addImageButton;
    }

    /**
     * to get promptView
     */
    private View getPromptTV() {
        promptView = new TextView(getContext());
        promptView.setText(R.string.click_to_add_image);
        promptView.setTextColor(Color.rgb(188, 188, 188));
        promptView.setTextSize(26);
        promptView.setPadding(5, 0, 80, 0);
        promptView.setOnClickListener(clickListener);

        return promptView;
    }


    /**
     * set the local image path to show the image on the gridView
     *
     * @param hasSelectedImageUris the local image path which the image want to show
     */
    public void addImagePaths(Collection<String> hasSelectedImageUris) {
        // Replaces the whole selection. addImageUri rejects duplicates and anything past nine with
        // a toast, and the views it appends during the loop are discarded when refreshImages
        // rebuilds.
        if (selectedImages != null) {
            selectedImages.clear();
            for (String path : hasSelectedImageUris) {
                addImagePath(path);
            }

            refreshImages();
        }
    }


    public void addImagePath(String path) {
        // The path becomes a file Uri, so duplicates are found by Uri equality in the set.
        addImageUri(Uri.fromFile(new File(path)));
    }

    public void addImageUri(Uri uri) {
        // At nine images the new Uri is refused, the button is hidden and a limit toast is shown.
        if (selectedImages == null || selectedImages.size() >= 9) {
            addImageButton.setVisibility(View.GONE);
            ToastUtil.showToast(getContext(), getContext().getString(R.string.hint_send_image_limit));
            return;
        }
        // Set.add returns false for a Uri already held, which shows the already-selected toast
        // instead of adding a second view.
        if (this.selectedImages.add(uri)) {
            appendImageView(uri);
        } else {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.the_image_selected));
        }
        if (selectedImages.size() < 9 && addButtonVisible) {
            addImageButton.setVisibility(View.VISIBLE);
        } else {
            addImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * fill the imageview in the GridView
     */
    public void appendImageView(Uri mUri) {
        // The Uri tag lets the click listener tell image views from the untagged add button. If
        // building the view throws, the error is logged and the image is not shown, though its Uri
        // stays in the set.
        try {
            SimpleDraweeView iv = getImageView();
            iv.setTag(mUri);
            iv.setImageURI(mUri);

            insertImageView(iv);
        } catch (Exception e) {
            FLog.e("DynImageLayout.java", e, ">>>>>>>>>>>>> createNewIV() <<<<<<<<<<<");
        }
    }

    /**
     * to fix the layout when add image
     *
     * @param imgView the new added image
     */
    private void insertImageView(ImageView imgView) {
        // current row number
        int lengthNum = getChildCount();
        if (lengthNum > 0) {
            LinearLayout lastRow = (LinearLayout) getChildAt(getChildCount() - 1);
            // only one row, remove the prompt view
            if (lengthNum == 1) {
                lastRow.removeView(promptView);
            }

            // The last cell of the last row is the add button. It is taken out so the image lands
            // before it and is then re-added. Example: [img, img, add] becomes [img, img, img],
            // which is full because 3 % 3 == 0, so a new button goes into a new row.
            lastRow.removeViewAt(lastRow.getChildCount() - 1);// 先remove掉addImage，保持在最后面一个

            lastRow.addView(imgView, addImageParams);
            int mod = (isLastRowFull()) ? 1 : 0;
            if (mod == 1)// 最后一排已经满了，那么要多生成一排
            {
                LinearLayout rowLayout = createRow();

                rowLayout.addView(getAddImage(), addImageParams);

                addView(rowLayout);
            } else {
                lastRow.addView(getAddImage(), addImageParams);
            }
        }
    }

    /**
     * Fresco view that shows the empty_photo placeholder until the Uri loads, center-cropped, and
     * wired to the shared click listener.
     */
    private SimpleDraweeView getImageView() {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());

        imageView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(getResources().getDrawable(R.drawable.empty_photo))
                .build());

        imageView.setOnClickListener(clickListener);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    /**
     * to judge whether the last row  full
     */
    private boolean isLastRowFull() {
        // when layout does nt have any child row
        int count = getChildCount();
        if (count == 0) return true;

        int lastRowCount = ((LinearLayout) getChildAt(count - 1)).getChildCount();
        // Every view in the row is counted, including an add button if one is present; a row is
        // full at a multiple of three.
        boolean isFull = lastRowCount % 3 == 0;
        return isFull;
    }

    private LinearLayout createRow() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);

        return rowLayout;
    }

    /**
     * Returns the live set rather than a copy; the rows only reflect changes made through it after
     * refreshImages runs.
     */
    public Set<Uri> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Field initialisers run after the LinearLayout constructor but before initView, so
     * clickListener already exists when initView attaches it.
     */
    private OnClickListener clickListener = new DynImageClickListener(this);

    GalleryDialog.OnDeleteListener deleteListener = new DynImageDeleteListener(this);

    public void setDyImageLayoutInteface(DynImageLayoutInteface layoutInterface) {
        this.layoutInterface = layoutInterface;
    }

/**
 * Checked on each tap of an image before the gallery preview opens.
 */
public interface DynImageLayoutInteface {
    boolean isAllowed();
}

/**
 * Receives add requests from the click listener.
 */
public interface OnAddImageListener {
    void onAddImage();
}
}
