/*
 * Holds the answer to one bridge message, either a result or an error, and writes it as the JSON
 * the page reads, tagged with the message's id.
 */
package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to one bridge message: a result or an error, written as the JSON the page reads. */
final class BridgeResponse {
    private final Object result;
    private final String error;

    private BridgeResponse(Object result, String error) {
        this.result = result;
        this.error = error;
    }

    static BridgeResponse success(Object result) {
        return new BridgeResponse(result, null);
    }

    static BridgeResponse error(String message) {
        // A null message becomes "", so the error field stays non-null and toJson still writes an
        // error.
        return new BridgeResponse(null, message == null ? "" : message);
    }

    String toJson(String messageId) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", messageId);
            // Only one of "error" and "result" is ever written, and the error takes precedence.
            if (error != null) {
                json.put("error", error);
            } else {
                // JSONObject.put with a null value removes the key, so JSONObject.NULL is written
                // instead; success(null).toJson("7") gives {"id":"7","result":null}.
                json.put("result", result == null ? JSONObject.NULL : result);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
