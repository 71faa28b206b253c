/*
 * Stand-in for the Urban Airship SDK 9.x ActionRegistry: named actions (deep_link_action by default)
 * whose default action the app may replace; run(name, value) performs it.
 */
package com.urbanairship.actions;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {

    private final Map<String, Entry> entries = new HashMap<>();

    public ActionRegistry() {
        entries.put("deep_link_action", new Entry(new DeepLinkAction()));
    }

    public Entry getEntry(String name) {
        return entries.get(name);
    }

    public ActionResult run(String name, String value) {
        Entry entry = entries.get(name);
        return entry == null ? ActionResult.newEmptyResult()
                : entry.getDefaultAction().perform(new ActionArguments(new ActionValue(value)));
    }

    public static class Entry {
        private Action defaultAction;

        Entry(Action action) {
            defaultAction = action;
        }

        public Action getDefaultAction() {
            return defaultAction;
        }

        public void setDefaultAction(Action action) {
            defaultAction = action;
        }
    }
}
