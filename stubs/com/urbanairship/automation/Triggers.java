/*
 * Stand-in for the Urban Airship SDK 9.x automation Triggers.
 */
package com.urbanairship.automation;

public class Triggers {

    public static ActiveSessionTriggerBuilder newActiveSessionTriggerBuilder() {
        return new ActiveSessionTriggerBuilder();
    }

    public static class ActiveSessionTriggerBuilder {
        private double goal = 1;

        public ActiveSessionTriggerBuilder setGoal(double goal) {
            this.goal = goal;
            return this;
        }

        public Trigger build() {
            // The type is a string here, whereas Airship's Trigger types are int constants.
            return new Trigger("active_session", goal);
        }
    }
}
