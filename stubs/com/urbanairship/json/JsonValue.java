/*
 * Stand-in for the Urban Airship SDK 9.x JsonValue (a parsed JSON object).
 */
package com.urbanairship.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonValue {
    private final JSONObject object;

    private JsonValue(JSONObject object) {
        this.object = object;
    }

    public static JsonValue parseString(String json) throws JsonException {
        try {
            return new JsonValue(new JSONObject(json));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JSONObject optMap() {
        return object;
    }
}
