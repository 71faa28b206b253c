/*
 * Stand-in for the Urban Airship SDK 9.x ActionValue.
 */
package com.urbanairship.actions;

public class ActionValue {
    private final String string;

    public ActionValue(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
