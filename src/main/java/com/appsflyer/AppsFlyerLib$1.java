/*
 * Receives attribution results for a map and weak context supplied at construction. On success,
 * every incoming entry is copied into that map, which is then saved as JSON under
 * "deeplinkAttribution" and passed to AppsFlyerLib.access$47500. On failure the unchanged map is
 * saved and the error reported, but only when AppsFlyerLib.ͺ is non-null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements p.a_2 {
    private AppsFlyerLib ˏ;
    private Map ॱ;
    private WeakReference ˊ;

    AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
        this.ˏ = lib;
        this.ॱ = map;
        this.ˊ = reference;
    }

    @Override
    public final void ˎ(Map<String, String> data) {
        // Incoming values overwrite any existing entries with the same key.
        for (String key : data.keySet()) {
            this.ॱ.put(key, data.get(key));
        }
        ˋ(this.ॱ);
        AppsFlyerLib.access$47500(this.ॱ);
    }

    @Override
    public final void ˋ(String error) {
        if (AppsFlyerLib.ͺ != null) {
            ˋ(this.ॱ);
            AppsFlyerLib.ͺ.onAttributionFailure(error);
        }
    }

    // Saves the attribution data as JSON under "deeplinkAttribution" while the context is still alive
    private void ˋ(Map<String, String> data) {
        if (this.ˊ.get() != null) {
            String json = new JSONObject(data).toString();
            AppsFlyerLib.access$23200((Context) this.ˊ.get(), "deeplinkAttribution", json);
        }
    }
}
