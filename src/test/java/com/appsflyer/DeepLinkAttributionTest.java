/*
 * Drives deep-link handling directly. It initialises the library singleton with a conversion
 * listener that keeps the map given to onAppOpenAttribution, then runs ˎ on AppsFlyerLib$1 with
 * resolved data for a link. Finally it checks that the listener saw both the resolved and the
 * original keys, and that the merged map was saved as JSON under deeplinkAttribution in the
 * appsflyer-data preferences.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkAttributionTest {

    @Test
    public void deepLinkDataIsMergedStoredAndHandedToTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener write its result back, since a captured
        // local must be effectively final.
        final Map<String, String>[] opened = new Map[1];
        AppsFlyerLib lib = AppsFlyerLib.getInstance().init("key", new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) { }

            @Override
            public void onInstallConversionFailure(String errorMessage) { }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                opened[0] = attributionData;
            }

            @Override
            public void onAttributionFailure(String errorMessage) { }
        }, context);

        Map<String, String> link = new HashMap<>();
        link.put("link", "app://deal/7");
        Map<String, String> resolved = new HashMap<>();
        resolved.put("campaign", "spring");
        // The asserts follow with no looper run or wait, so the test relies on ˎ finishing its
        // work before it returns.
        new AppsFlyerLib$1(lib, link, new WeakReference<>(context)).ˎ(resolved);

        assertEquals("spring", opened[0].get("campaign"));
        assertEquals("app://deal/7", opened[0].get("link"));
        // If nothing was stored this is null, and parsing it on the next line throws, failing the
        // test.
        String stored = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", null);
        JSONObject json = new JSONObject(stored);
        assertTrue(json.has("campaign") && json.has("link"));
    }
}
