/*
 * Builds thumbnail URLs and Fresco controllers that show a thumbnail before the full image.
 */
package com.jalvidor.base.common.util;

import android.text.TextUtils;

/**
 * Desc : 图片url地址辅助类
 */
public class ImageUrlHelper {

    /**
     * 缩略图url
     */
    public static String toThumbnailUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL must contain a dot or substring throws; "a/b.jpg" becomes "a/b.jpg?154_154",
            // but "a/b.GIF" stays unchanged since case is ignored.
            if (!url.substring(url.lastIndexOf("."), url.length()).equalsIgnoreCase(".gif")) {
                url += "?154_154";
            }
        } else {
            url = "";
        }
        return url;
    }

    /**
     * 构建图片加载控制器：先加载缩略图，再加载原图
     */
    public static com.facebook.drawee.interfaces.DraweeController buildController(com.facebook.drawee.interfaces.DraweeController controller, String imageUrl) {
        // For a GIF both requests use the same URL; passing the old controller lets Fresco reuse
        // it.
        return com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(ImageUrlHelper.toThumbnailUrl(imageUrl)))
                .setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(imageUrl))
                .setTapToRetryEnabled(false)
                .setOldController(controller)
                .setAutoPlayAnimations(false)
                .build();
    }
}
