package com.jalvidor.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalvidor.lib.util.image.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class MultiMediaUtil {

    /** Largest JPEG qualityCompless hands back, when quality allows. */
    static final int MAX_BYTES = 100 * 1024;
    static final int SCALE_WIDTH = 640;

    private MultiMediaUtil() {
    }

    /** Decodes the picture at uri, sampled down to about sizeDp on its shorter side; null if unreadable. */
    public static Bitmap decodeFile(Context context, Uri uri, int sizeDp) {
        int target = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decode(context, uri, opts);
            opts.inJustDecodeBounds = false;
            int min = Math.min(opts.outWidth, opts.outHeight);
            opts.inSampleSize = 1;
            while (min / (opts.inSampleSize * 2) >= target && target > 0) {
                opts.inSampleSize *= 2;
            }
            return decode(context, uri, opts);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    /** JPEG bytes of the bitmap, lowering the quality until they fit MAX_BYTES. */
    public static byte[] qualityCompless(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** A copy of the photo at most SCALE_WIDTH wide, or the photo itself when it cannot be scaled. */
    public static File scaleImage(Context context, File file) {
        File out = new File(file.getParentFile(), "scale_" + file.getName());
        return ImageUtil.scaleImageWithFilter(context, file, out, SCALE_WIDTH, true, true, true, false) ? out : file;
    }
}
