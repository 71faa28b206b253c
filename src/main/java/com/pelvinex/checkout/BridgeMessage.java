/*
 * Parses one JSON message from the checkout page into an id, a method name and a raw payload, and
 * gives typed access to the payload's keys. The JSON is parsed once, in the constructor; every
 * payload lookup then goes through payloadObject, so a payload that is not a JSON object behaves
 * as an empty one.
 */
package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

/** One message the checkout page posts through the bridge: its id, method and payload. */
final class BridgeMessage {
    private final String id;
    private final String method;
    private final Object payload;

    BridgeMessage(String data) throws JSONException {
        // Throws JSONException when the data is not a JSON object, so no half-built message
        // exists.
        JSONObject json = new JSONObject(data);
        // optString gives "" for a missing key, so a message with no id or method has "" here, not
        // null.
        this.id = json.optString("id");
        this.method = json.optString("method");
        this.payload = json.opt("payload");
    }

    String getId() {
        return id;
    }

    String getMethod() {
        return method;
    }

    Object getPayload() {
        return payload;
    }

    private JSONObject payloadObject() {
        // An array, a string or a missing payload counts as an empty object: the opt lookups then
        // return null and the throwing ones throw.
        return payload instanceof JSONObject ? (JSONObject) payload : new JSONObject();
    }

    String get(String key) {
        // Passing null as the fallback makes a missing key come back as null rather than "".
        return payloadObject().optString(key, null);
    }

    String getParam(String key) {
        return payloadObject().optString(key, null);
    }

    String getValue(String key) {
        return payloadObject().optString(key, null);
    }

    String getString(String key) throws JSONException {
        // Unlike get, this throws JSONException when the key is missing.
        return payloadObject().getString(key);
    }

    JSONObject getObject(String key) throws JSONException {
        return payloadObject().getJSONObject(key);
    }

    JSONObject optObject(String key) {
        return payloadObject().optJSONObject(key);
    }
}
