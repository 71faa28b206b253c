/*
 * Stand-in for the Urban Airship SDK 9.x BannerDisplayContent: the banner's body text and duration.
 */
package com.urbanairship.iam.banner;

import com.urbanairship.iam.DisplayContent;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonValue;

import org.json.JSONObject;

public class BannerDisplayContent implements DisplayContent {
    private final String body;
    private final long durationSeconds;

    private BannerDisplayContent(String body, long durationSeconds) {
        this.body = body;
        this.durationSeconds = durationSeconds;
    }

    public static BannerDisplayContent parseJson(JsonValue value) throws JsonException {
        if (value == null) throw new JsonException("Invalid banner JSON");
        JSONObject json = value.optMap();
        JSONObject body = json.optJSONObject("body");
        if (body == null) throw new JsonException("Banner must have a body");
        return new BannerDisplayContent(body.optString("text"), json.optLong("duration", 15));
    }

    public String getBodyText() {
        return body;
    }

    /**
     * Seconds in this stub, defaulting to 15; the SDK's banner gives its duration in milliseconds.
     */
    public long getDuration() {
        return durationSeconds;
    }
}
