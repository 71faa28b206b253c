/*
 * Stand-in for the Urban Airship SDK 9.x ActionResult.
 */
package com.urbanairship.actions;

public class ActionResult {
    private final Object value;

    private ActionResult(Object value) {
        this.value = value;
    }

    public static ActionResult newEmptyResult() {
        // Value is null here; the SDK's empty result holds an empty ActionValue.
        return new ActionResult(null);
    }

    public static ActionResult newResult(ActionValue value) {
        return new ActionResult(value);
    }

    public Object getValue() {
        return value;
    }
}
