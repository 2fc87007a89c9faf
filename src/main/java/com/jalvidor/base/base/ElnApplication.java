/*
 * Starts the app's shared services when the application object is created, but only in the process
 * whose name equals the package name, so any other process of the app gets none of them. onCreate
 * finds the current process name by matching its pid in the running-process list. initSdks then
 * sets, in order, the file logger, the runtime object, the crash handler, Volley, the startup
 * helper, a screen-off receiver, the Fresco image pipeline and the push SDK.
 */
package com.jalvidor.base.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.jalvidor.base.crash.CrashHandler;
import com.jalvidor.base.crash.StartupHelper;
import com.jalvidor.base.image.NetworkFetcher;
import com.jalvidor.base.json.VolleyManager;
import com.jalvidor.base.log.FileLogger;
import com.jalvidor.base.receiver.ScreenActionReceiver;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.sdCard.MultiCard;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;
import java.util.List;

public class ElnApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // A pid that is not in the list gives null, which fails the equals check below and skips
        // all initialisation.
        String curProcessName = getCurrentProcessName(this,android.os.Process.myPid());

        if (getPackageName().equals(curProcessName)){
            initSdks();
        }


    }

    private String getCurrentProcessName(Context context,int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, so that case falls through to return null
        // instead of throwing.
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    @Override
    public String getBaseCacheDirName() {
        return "Elearning";
    }

    /**
     * 初始化各种SDK
     */
    private void initSdks() {
        FLog.setLogInterface(new FileLogger());
        // appRuntime is inherited from BaseApplication and is given this app's runtime, which owns
        // the business managers.
        appRuntime = new ElnRuntime();
        CrashHandler.install(this);
        VolleyManager.init(this);
        StartupHelper.init(this);
        registerScreenReceiver();
        initImageCache();
        initJPush();
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void registerScreenReceiver() {
        // Screen-off broadcasts reach only receivers registered at run time, so this one is
        // registered in code; nothing here unregisters it.
        ScreenActionReceiver screenReceiver = new ScreenActionReceiver();
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver,actionFilter);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FLog.d("ElnApp", "onLowMemory()");
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on production
        // devices, so this log line does not appear on real phones.
        super.onTerminate();
        FLog.d("ElnApp","onTerminate()");
    }

    private void initImageCache() {
        // 52428800 bytes is 50 MiB for normal use, 10485760 is 10 MiB when disk space is low and
        // 2097152 is 2 MiB when it is very low; files go in an image_cache folder under the root
        // that MultiCard reports.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(new File(MultiCard.getInstance(this).getRootDir()))
                .setBaseDirectoryName("image_cache")
                .setMaxCacheSize(52428800L)
                .setMaxCacheSizeOnLowDiskSpace(10485760L)
                .setMaxCacheSizeOnVeryLowDiskSpace(2097152L)
                .build();
        // The app's own NetworkFetcher replaces Fresco's default one, so image downloads use its
        // thread pool, headers and cross-scheme redirect handling.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setNetworkFetcher(new NetworkFetcher())
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        Fresco.initialize(this, imagePipelineConfig);
    }


}
