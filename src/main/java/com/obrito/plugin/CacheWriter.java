/*
 * Saves push-delivered JSON content in a private SharedPreferences file named per client type.
 * Each key maps to one JSON string that wraps the content with its client type id and expiry time.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

/**
 * Stores content sent by silent push notifications, per client type, until its expiry time.
 */
public class CacheWriter {

    private final SharedPreferences prefs;

    public CacheWriter(Context context, int clientTypeId) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("gpsPnCache_" + clientTypeId, Context.MODE_PRIVATE);
    }

    public void store(String key, JsonObject content, int clientTypeId, long expirationTime) {
        // A null key or null content is ignored silently. An existing key is overwritten.
        if (key == null || content == null)
            return;
        JsonObject entry = new JsonObject();
        entry.add("content", content);
        entry.addProperty("clienttype_id", clientTypeId);
        entry.addProperty("expires", expirationTime);
        // apply commits the change in memory at once and writes it to disk in the background.
        prefs.edit().putString(key, entry.toString()).apply();
    }
}
