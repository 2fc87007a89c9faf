package com.jalvidor.base.common;

import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.sdCard.MultiCard;

/**
 * Folders the app writes to, under the app's root folder on the storage card.
 */
public final class AppPaths {

    public static final String LOG_DIR =
            MultiCard.getInstance(BaseApplication.getInstance()).getRootDir() + "log/";

    private AppPaths() {
    }
}
