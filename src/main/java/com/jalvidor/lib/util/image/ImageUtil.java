package com.jalvidor.lib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtil {

    /** Width a photo is brought down to before it is shown or sent. */
    static final int MAX_WIDTH = 940;

    private ImageUtil() {
    }

    /** Draws the view into a PNG at path (folders created) and returns the file. */
    public static File saveBitmapByView(View view, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        try {
            write(bitmap, file, true);
        } finally {
            bitmap.recycle();
        }
        return file;
    }

    /** A copy of a camera photo, at most MAX_WIDTH wide and turned upright, beside the original. */
    public static File scaleAndRotateImage(Context context, File file) throws IOException {
        File out = new File(file.getParentFile(), "s_" + file.getName());
        if (!scaleImageWithFilter(context, file, out, MAX_WIDTH, true, true, true, false)) {
            throw new IOException("cannot scale " + file);
        }
        return out;
    }

    /**
     * Writes src to dst at most maxWidth wide. filter smooths the scaling, rotate turns the image
     * as its EXIF orientation says, shrinkOnly keeps narrower images at their size, png writes
     * PNG instead of JPEG. False when src cannot be read or dst cannot be written.
     */
    public static boolean scaleImageWithFilter(Context context, File src, File dst, int maxWidth, boolean filter,
                                               boolean rotate, boolean shrinkOnly, boolean png) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return false;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (opts.outWidth / (opts.inSampleSize * 2) >= maxWidth) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        if (bitmap.getWidth() > maxWidth || !shrinkOnly) {
            float scale = (float) maxWidth / bitmap.getWidth();
            matrix.postScale(scale, scale);
        }
        if (rotate) {
            matrix.postRotate(exifDegrees(src));
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, filter);
        try {
            write(result, dst, png);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
    }

    static int exifDegrees(File file) {
        try {
            int o = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    static void write(Bitmap bitmap, File file, boolean png) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
        } finally {
            out.close();
        }
    }
}
