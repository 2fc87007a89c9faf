package com.jalvidor.lib.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

public final class FrescoUtil {

    private FrescoUtil() {
    }

    /** True when the decoded image of this uri is already in Fresco's memory cache. */
    public static boolean inMemoryCache(Uri uri) {
        return Fresco.getImagePipeline().isInBitmapMemoryCache(uri);
    }
}
