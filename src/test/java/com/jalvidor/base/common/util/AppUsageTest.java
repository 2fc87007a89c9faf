/*
 * Checks that the logged-in user's in-use time reaches the backend when Home goes to the
 * background. It logs a user in to Home through a shared helper, reports no running processes, and
 * takes a second Home through pause and stop. It then waits up to 10 s for the backend's stored
 * statistics to hold today's entry for that user's id.
 */
package com.jalvidor.base.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Usage statistics: the in-use span of the logged-in user reaches the backend when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {

    @Test
    public void inUseSpanIsUploadedForTheUser() {
        BackendServer server = TestBackend.start();
        HomeActivity home = HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_home");
        Application app = RuntimeEnvironment.getApplication();
        // The activity manager reports an empty process list before the second Home stops.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().pause().stop();
        // The expected key joins the user id and today's date in yyyy-MM-dd format, in quotes as
        // stored JSON holds it.
        String key = "\"10140@" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "\"";
        assertTrue("the stand-in has the user's span of today",
                TestBackend.waitUntil(() -> server.stored("login_statistics").contains(key), 10000));
        // The stored statistics also carry the user id as a field.
        assertTrue(server.stored("login_statistics").contains("\"user_id\":\"10140\""));
    }
}
