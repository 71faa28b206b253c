/*
 * Stand-in for the Urban Airship SDK 9.x Action.
 */
package com.urbanairship.actions;

public abstract class Action {
    public boolean acceptsArguments(ActionArguments arguments) {
        return true;
    }

    public abstract ActionResult perform(ActionArguments arguments);
}
