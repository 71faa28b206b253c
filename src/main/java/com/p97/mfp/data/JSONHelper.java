package com.p97.mfp.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from org.json objects: a missing or JSON-null key gives null.
 */
public final class JSONHelper {

    private JSONHelper() {
    }

    public static String getString(String key, JSONObject json) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) return null;
        return json.getString(key);
    }
}
