/*
 * Stand-in for the Urban Airship SDK 9.x PushMessage: the push payload as key/value pairs.
 */
package com.urbanairship.push;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Map<String, String> data;

    public PushMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public String getAlert() {
        return data.get(EXTRA_ALERT);
    }

    public Map<String, String> getData() {
        return data;
    }
}
