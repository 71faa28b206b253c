/*
 * Stand-in for the Urban Airship SDK 9.x ActionArguments: the action's value (for a deep link, the URL).
 */
package com.urbanairship.actions;

public class ActionArguments {
    private final ActionValue value;

    public ActionArguments(ActionValue value) {
        this.value = value;
    }

    public ActionValue getValue() {
        return value;
    }
}
