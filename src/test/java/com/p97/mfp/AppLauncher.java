package com.p97.mfp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.tutorial.TutorialActivity;
import com.p97.mfp.ui.activities.SplashActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the app the way the launcher does: SplashActivity_ with MAIN/LAUNCHER, whose real start-up
 * (bundled config, features, policy, languages and strings from the backend stand-in, update check,
 * tutorial on first launch) leads to MainActivity with its home fragments. Then prints the visible
 * screen's view tree with its texts and writes target/screenshots/start.png. Not a test (its name
 * doesn't match Surefire's patterns); run through StartApp.main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = StartApplication.class, shadows = {ShadowGoogleApiAvailability.class, ShadowMapView.class, ShadowMapsInitializer.class, ShadowFusedLocationProviderClient.class}, qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The user allows location when the system asks, as the app requests at its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup();
        Activity current = splash.get();
        Activity main = null;
        // The start-up runs on background threads and the main looper: let both run, following each
        // activity the app starts, until MainActivity is up.
        for (int step = 0; step < 600 && main == null; step++) {
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) continue;
            String target = next.getComponent() == null ? "" : next.getComponent().getClassName();
            System.out.println("[start] " + current.getClass().getSimpleName() + " starts " + target);
            if (target.equals(TutorialActivity.class.getName())) {
                current = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
                print(current);
                // The tutorial's close button ends it; the splash screen then goes on to the main screen.
                current.findViewById(R.id.ivClose).performClick();
                idle();
                shadowOf(splash.get()).receiveResult(next, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                current = splash.get();
            } else if (target.equals(MainActivity.class.getName())) {
                main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
        }
        if (main == null) {
            print(current);
            throw new AssertionError("MainActivity was not started; the screen above is where the start stopped");
        }
        for (int i = 0; i < 50; i++) idle();
        print(main);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.png", "target/screenshots/start.png"));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] " + activity.getClass().getName() + ", screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() > 0 && v.getResources() != null ? " #" + safeName(v) : "";
        System.out.println("[start] " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
