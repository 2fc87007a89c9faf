/*
 * Prepares local images for upload and posts them with MultipartUploader. Each image is written as
 * a temporary copy under StorageUtil's write path, then sent to the given URL. That copy is either
 * scaled with a width limit of 940 or copied as is, and the copies are deleted afterwards.
 * uploadImage hands the server reply to the listener, while uploadImages returns the replies and
 * retries once on network-type failures.
 */
package com.jalvidor.base.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.FileUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageUploadHelper {

    public static String TAG = "RemoteRequest";

    /**
     * Returns false only when scaling fails, else true after the upload; the fileName hash is the
     * request code seen by the listener. An exception from the upload propagates before the
     * temporary file is deleted.
     */
    public static boolean uploadImage(Context context, String fileName, Uri uri, String urlStr, UploadListener listener) throws Exception {
        // 上传图片处理：缩放图片，宽度最大940，再上传
        boolean result = true;
        String filePath = StorageUtil.getWritePath(context, "Elearning_upload_image" + fileName + ".png");
        File file = new File(uri.getPath());
        String path = filePath;
        File compressedFile = new File(path);
        boolean scaleSuccess = ImageUtil.scaleImageWithFilter(context, file, compressedFile, 940, true, true, true, true);
        if (TextUtils.isEmpty(path) || !scaleSuccess) {
            return false;
        }

        MultipartUploader uploader = new MultipartUploader();
        uploader.setListener(listener);
        uploader.uploadFile(fileName.hashCode(), path, urlStr);

        File pic = new File(path);
        if (pic.exists()) {
            pic.delete();
        }
        return result;
    }

    public static ArrayList<String> uploadImages(Context context, String fileName, File[] files, String urlStr) {
        // 上传图片处理：大于1M的图片缩放到宽度940，其余直接复制，然后上传；网络不可达时重试一次
        File[] uploadFiles = new File[files.length];
        for (int i = 0; i < files.length; i++) {
            String filePath = files[i].getName();
            // The index i in each temporary name keeps the copies of different files in a batch
            // apart.
            String filePath2 = StorageUtil.getWritePath(context, "Elearning_upload_image"+fileName+i+filePath.substring(filePath.lastIndexOf("\\.") + 1));
            boolean scaleSuccess=true;
            if (files[i] != null ) {
                // Only files over 1 MiB (1,048,576 bytes) are scaled; a 600 KB image is copied
                // unchanged.
                if( files[i].length()>1024*1024) {
                    scaleSuccess = ImageUtil.scaleImageWithFilter(context, files[i], new File(filePath2), 940, true, true, true, true);
                }else{
                   FileUtil.copyFile(files[i].getAbsolutePath(),filePath2);
                }
            }
            // Stops at the first failure, removes the copies made so far and returns null.
            if (TextUtils.isEmpty(filePath2) || !scaleSuccess) {
                new File(filePath2).delete();
                for (File done : uploadFiles) {
                    if (done != null) {
                        done.delete();
                    }
                }
                return null;
            }
            uploadFiles[i]=new File(filePath2);
        }

        MultipartUploader uploader = new MultipartUploader();
        ArrayList<String> rets = null;
        try {
            // rets is set only when every file in the attempt gets a 200 reply, since uploadFiles
            // throws at the first failure.
            rets = uploader.uploadFiles(fileName.hashCode(), uploadFiles, urlStr);
        } catch (Exception e) {
            e.printStackTrace();
            FLog.d(TAG,"network exception:"+e.getMessage());
            // A second attempt follows a 4-second pause; any other failure, or a failed retry,
            // leaves rets null.
            if (isNetworkError(e)) {
                try {
                    Thread.sleep(4000);
                    FLog.d(TAG,"network unreachable retry upload");
                    rets = uploader.uploadFiles(fileName.hashCode(), uploadFiles, urlStr);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Copies are removed whether or not the upload succeeded.
        for (File file : uploadFiles) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        return rets;
    }

    /**
     * A null message counts as not a network error.
     */
    private static boolean isNetworkError(Exception e) {
        String message = e.getMessage();
        if (message == null) {
            return false;
        }
        FLog.d(TAG,"contains:"+message.contains("No address associated with hostname"));
        return message.contains("Network is unreachable") || message.contains("No address associated with hostname");
    }
}
