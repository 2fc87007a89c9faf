/*
 * Checks the app's default uncaught-exception handler after a login to Home. A crash on a plain
 * worker thread is written to the current log file and leaves Home open. A crash handed over for
 * the main thread is logged, finishes Home and tries to end the process; a temporary
 * SecurityManager turns that exit into a SecurityException the test catches. Afterwards the looper
 * of the thread named CrashUI is quit.
 */
package com.jalvidor.base.crash;

import android.os.Environment;
import android.os.Looper;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.lib.log.FLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The crash handler: a worker's crash is logged and the app goes on; a main-thread crash is logged and ends the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private static String log() throws Exception {
        // Reads the whole current log file on each call, so it reflects everything written so far.
        return new String(Files.readAllBytes(new File(FLog.getCurrentLogPath()).toPath()));
    }

    /** The main-thread crash's toast loops on a pool worker until the process ends, which the test prevented. */
    @After
    public void freeTheToastWorker() {
        Looper[] toast = new Looper[1];
        TestBackend.waitUntil(() -> {
            // Keeps the looper of the thread named CrashUI, waiting up to 10 s for it to appear.
            for (Looper l : ShadowLooper.getAllLoopers()) if ("CrashUI".equals(l.getThread().getName())) toast[0] = l;
            return toast[0] != null;
        }, 10000);
        // If no such looper appeared, nothing is quit.
        if (toast[0] != null) toast[0].quit();
    }

    @Test
    public void crashesAreLoggedAndAMainThreadCrashFinishesTheActivities() throws Exception {
        TestBackend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_home");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        Thread worker = new Thread(() -> {
            // The number makes the logged text unique enough to search for.
            throw new IllegalStateException("worker crash " + 1401);
        });
        worker.start();
        // join() lets the handler finish on the worker before the log is read.
        worker.join();
        assertTrue(log().contains("worker crash 1401"));
        assertFalse("a worker's crash leaves the screens open", home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Blocks System.exit by throwing, so the handler's exit returns control to the
                // test.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("main crash 1402"));
            fail("a main-thread crash ends the process");
        } catch (SecurityException expected) {
            // System.exit(0) was called
        } finally {
            // Restores the previous manager whether or not the exit was reached.
            System.setSecurityManager(before);
        }
        assertTrue(log().contains("main crash 1402"));
        assertTrue(home.isFinishing());
    }
}
