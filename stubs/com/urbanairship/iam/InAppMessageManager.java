/*
 * Stand-in for the Urban Airship SDK 9.x InAppMessageManager: keeps the scheduled messages and the
 * adapter factory per display type ("banner"); display(activity) shows the first pending message
 * through its adapter when in-app messaging is enabled.
 */
package com.urbanairship.iam;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InAppMessageManager {

    private final Map<String, InAppMessageAdapter.Factory> factories = new HashMap<>();
    private final List<InAppMessageScheduleInfo> scheduled = new ArrayList<>();
    private boolean enabled = true;
    private long displayIntervalMs;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDisplayInterval(long time, TimeUnit unit) {
        displayIntervalMs = unit.toMillis(time);
    }

    public void setAdapterFactory(String displayType, InAppMessageAdapter.Factory factory) {
        factories.put(displayType, factory);
    }

    public void scheduleMessage(InAppMessageScheduleInfo info) {
        scheduled.add(info);
    }

    public void cancelMessage(String messageId) {
        scheduled.removeIf(info -> info.getInAppMessage() != null && messageId.equals(info.getInAppMessage().getId()));
    }

    public List<InAppMessageScheduleInfo> getScheduledMessages() {
        return scheduled;
    }

    public boolean display(Activity activity) {
        if (!enabled || scheduled.isEmpty() || !factories.containsKey("banner")) return false;
        InAppMessage message = scheduled.remove(0).getInAppMessage();
        factories.get("banner").createAdapter(message).onDisplay(activity);
        return true;
    }
}
