/*
 * Starts the app from the launcher and checks that no text or hint on the tutorial window or on
 * the main window looks like an untranslated key. AppStart.start runs the given callback with the
 * tutorial activity while it is still showing, so its keys are gathered then; the main window is
 * read once start returns. rawKeys walks each view tree depth-first.
 */
package com.p97.mfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start-up screens show the server's texts: no translation key is left on the tutorial or the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowMapView.class, ShadowMapsInitializer.class, ShadowFusedLocationProviderClient.class},
        qualifiers = "w360dp-h640dp-mdpi")
public class LocalizedTextsTest {

    @Before
    public void newProcess() throws Exception {
        // Runs before every test, so each start begins as a new AppStart process and not after an
        // earlier test's start.
        AppStart.newProcess();
    }

    @Test
    public void startUpScreensShowNoRawKey() throws Exception {
        List<String> keys = new ArrayList<>();
        // The lambda is the tutorial callback, so the tutorial's keys must be read inside it,
        // before the app moves on to the main screen.
        AppStart.Result result = AppStart.start(AppStart.launcherIntent(), tutorial -> keys.addAll(rawKeys(tutorial.getWindow().getDecorView())));
        assertNotNull(result.main);
        keys.addAll(rawKeys(result.main.getWindow().getDecorView()));
        // Comparing with an empty list, not asserting emptiness, makes a failure print every key
        // that was found.
        assertEquals(new ArrayList<String>(), keys);
    }

    private static List<String> rawKeys(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            for (CharSequence s : new CharSequence[]{((TextView) v).getText(), ((TextView) v).getHint()}) {
                // The pattern is a lowercase letter, then lowercase letters or digits, then one or
                // more groups of an underscore and letters or digits: "v4_enterpin2" matches,
                // while "Find a station" (spaces, capital) and a single word without an underscore
                // do not. A null hint is skipped.
                if (s != null && s.toString().matches("[a-z][a-z0-9]*(_[A-Za-z0-9]+)+")) out.add(s.toString());
            }
        }
        if (v instanceof ViewGroup) {
            // Recurses into every child, so keys nested at any depth are collected in tree order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rawKeys(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
