package com.jalvidor.lib.util.sdCard;

import android.content.Context;
import android.os.Environment;

import com.jalvidor.lib.base.BaseApplication;

import java.io.File;

/**
 * Picks the storage the app writes to: the app's folder on the storage card when one is
 * mounted, else the same folder in the app's private files.
 */
public final class MultiCard {

    private static MultiCard instance;
    private final Context context;

    private MultiCard(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MultiCard getInstance(Context context) {
        if (instance == null) {
            instance = new MultiCard(context);
        }
        return instance;
    }

    /** The app's root folder, ending in "/", created when missing. */
    public String getRootDir() {
        String name = BaseApplication.getInstance() != null ? BaseApplication.getInstance().getBaseCacheDirName() : "app";
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, name);
        root.mkdirs();
        return root.getAbsolutePath() + "/";
    }
}
