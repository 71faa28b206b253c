package com.p97.mfp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.braletec.payments.sdk.PlayServicesShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher does: SplashActivity_ with MAIN/LAUNCHER, whose real start-up
 * (bundled config, features, policy, languages and strings from the backend stand-in, update check,
 * tutorial on first launch) leads to MainActivity with its home fragments. Then prints the visible
 * screen's view tree with its texts and writes target/screenshots/start.png. Not a test (its name
 * doesn't match Surefire's patterns); run through StartApp.main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication.class, shadows = {ShadowGoogleApiAvailability.class, ShadowMapView.class, ShadowMapsInitializer.class, ShadowFusedLocationProviderClient.class,
        PlayServicesShadows.Client.class, PlayServicesShadows.Response.class, com.obrito.plugin.PlayServicesShadows.Installer.class}, qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The device of the Chase Pay tests: the platform key store, and the SDK's hosts (its packaged properties) reach the stand-in as the proxy.
        com.braletec.payments.sdk.ChasePayTestSupport.useAsProxy(StartApplication.backend());
        AppStart.Result result = AppStart.start(AppStart.launcherIntent(), activity -> {
            try {
                print(activity);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        if (result.main == null) {
            print(result.stoppedAt);
            throw new AssertionError("MainActivity was not started; the screen above is where the start stopped");
        }
        print(result.main);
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
        System.out.println("[start] " + indent + v.getClass().getSimpleName() + id + text + " " + v.getWidth() + "x" + v.getHeight() + "@" + v.getLeft() + "," + v.getTop());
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
