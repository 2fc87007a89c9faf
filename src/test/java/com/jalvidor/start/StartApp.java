/*
 * A single Robolectric test that walks the app by polling. Each step settles the backend and
 * advances the main looper by a second. It then either switches to a newly started activity or
 * presses one control, in a fixed order of preference. open, report and collect are the helpers
 * the walk relies on.
 */
package com.jalvidor.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the backend stand-in, lets Robolectric create the app from its manifest (Application, then the
 * launcher activity), follows the screens it opens as a user would (declines the update offer, skips the ad, logs in
 * with -Dstart.user / -Dstart.password when given) and prints where it ends: the activity, its visible texts and a
 * PNG screenshot (target/start/screen.png). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launch);
        String user = System.getProperty("start.user", "");
        boolean loggedIn = false;
        // At most 40 steps; after step 6, a step with nothing to press ends the walk, giving
        // screens a few rounds to post delayed work first.
        for (int step = 0; step < 40; step++) {
            TestBackend.settle(500);
            // idleFor runs main-thread tasks that fall due within one simulated second, so work
            // posted with a short delay also runs.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Intent next = shadowOf(app).getNextStartedActivity();
            // A started activity is handled first and ends the step, so any press in a later step
            // targets the newest activity.
            if (next != null) {
                current = open(next);
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View decline = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.versiondialog_negative) : null;
            if (decline != null) {
                decline.performClick();
            } else if (current.findViewById(R.id.text_count_left) != null && !current.isFinishing()) {
                current.findViewById(R.id.text_count_left).performClick();
            } else if (current.findViewById(R.id.submit_btn) != null && !user.isEmpty() && !loggedIn) {
                ((EditText) current.findViewById(R.id.tenant_edittext)).setText(System.getProperty("start.tenant", "acmecorp"));
                ((EditText) current.findViewById(R.id.account_edittext)).setText(user);
                ((EditText) current.findViewById(R.id.password_edittext)).setText(System.getProperty("start.password", ""));
                current.findViewById(R.id.submit_btn).performClick();
                // The login is attempted only once, so a failed login is not retried every step
                // and the walk can end on the screen that follows.
                loggedIn = true;
            } else if (step > 6) {
                break;
            }
        }
        report(current);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component, since an implicit intent has none and fails here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so report finds a
        // laid-out window.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Texts of a dialog that is still showing are added after the activity's own.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        // Math.max(1, ...) keeps createBitmap from receiving a zero size, which it rejects, when
        // the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + activity.getClass().getName());
        System.out.println("== texts: " + texts);
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped, since isShown is false for any view
        // with a hidden ancestor.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
