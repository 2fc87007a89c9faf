package com.jalvidor.lib.util.sdCard;

import android.content.Context;
import android.os.Environment;

import com.jalvidor.lib.R;
import com.jalvidor.lib.util.ToastUtil;

import java.io.File;

public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isSDcardExist(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when the app's storage has less than needMB + reserveMB megabytes free (so nothing
     * should be written); with showTip the user is told so.
     */
    public static boolean isSDCardSapceForWriteWithTip(Context context, int needMB, int reserveMB, boolean showTip) {
        File root = new File(MultiCard.getInstance(context).getRootDir());
        long free = root.getUsableSpace();
        boolean lacking = free < (long) (needMB + reserveMB) * 1024 * 1024;
        if (lacking && showTip) {
            ToastUtil.showToast(context, R.string.sdcard_no_space);
        }
        return lacking;
    }

    /** Path of name under the app's root folder, or null when that folder cannot be written. */
    public static String getWritePath(Context context, String name) {
        File root = new File(MultiCard.getInstance(context).getRootDir());
        if (!root.isDirectory() || !root.canWrite()) {
            return null;
        }
        return new File(root, name).getAbsolutePath();
    }

    /** Path of name under the app's root folder, whether or not it can be written. */
    public static String getWritePathIgnoreError(Context context, String name) {
        return new File(MultiCard.getInstance(context).getRootDir(), name).getAbsolutePath();
    }
}
