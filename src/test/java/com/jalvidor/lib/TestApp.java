package com.jalvidor.lib;

import com.jalvidor.lib.base.BaseApplication;

/** The lib's tests run under this Application (the app's own one is not in the lib build). */
public class TestApp extends BaseApplication {

    @Override
    public String getBaseCacheDirName() {
        return "LibTest";
    }
}
