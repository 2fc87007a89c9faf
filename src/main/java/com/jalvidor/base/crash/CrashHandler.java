/*
 * Catches uncaught exceptions from any thread once installed. Each one is logged with its stack
 * trace. A crash on the main thread also shows the user a toast and kills the process. install
 * must run once at startup; it keeps the previous default handler, which gets only the exceptions
 * this handler declines.
 */
package com.jalvidor.base.crash;

import android.content.Context;
import android.util.Log;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.luye.R;

/**
 * 崩溃处理器<br>
 * 程序崩溃时提示用户并记录日志，主线程崩溃时退出进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    private static CrashHandler instance;

    private CrashHandler() {
    }

    /**
     * 安装崩溃处理器
     */
    public synchronized static void install(Context context) {
        if (null == instance) {
            instance = new CrashHandler();
            instance.context = context;
            instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (handleException(t, e)) {
            // A crash on a background thread ends here without exiting, so the process keeps
            // running without that thread.
            if (t.getId() == EnvironmentUtils.getMainThreadId()) exitProcess();
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * 退出进程
     */
    private void exitProcess() {
        AppUsage.onForegroundChanged(true);
        try {
            // The one-second pause gives the posted toast time to appear before every activity is
            // finished and the process is killed.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BaseActivity.finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 处理异常：提示用户并记录日志</br>
     *
     * @return true:代表处理该异常，不再向上抛异常，false:代表不处理该异常，交给上层(这里就是默认异常处理器)去处理。
     */
    private boolean handleException(Thread t, Throwable ex) {
        // Only a null throwable is declined; every real exception returns true, so the previous
        // default handler never sees one.
        if (ex == null) return false;
        String message = null;
        // message stays null for background threads, and ToastRunnable then shows nothing.
        if (t.getId() == EnvironmentUtils.getMainThreadId())
            message = ElnApplication.getInstance().getString(R.string.sorry_crash_quit);
        ThreadPool.post(new ToastRunnable(this, "CrashUI", 0, message));
        FLog.wtf("CrashHandler", Log.getStackTraceString(ex), true);
        return true;
    }
}
