/*
 * Stand-in for the Urban Airship SDK 9.x automation Trigger.
 */
package com.urbanairship.automation;

public class Trigger {
    private final String type;
    private final double goal;

    Trigger(String type, double goal) {
        this.type = type;
        this.goal = goal;
    }

    public String getType() {
        return type;
    }

    public double getGoal() {
        return goal;
    }
}
