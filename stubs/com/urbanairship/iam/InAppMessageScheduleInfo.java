/*
 * Stand-in for the Urban Airship SDK 9.x InAppMessageScheduleInfo.
 */
package com.urbanairship.iam;

import com.urbanairship.automation.Trigger;

import java.util.ArrayList;
import java.util.List;

public class InAppMessageScheduleInfo {
    private final InAppMessage message;
    private final List<Trigger> triggers;

    private InAppMessageScheduleInfo(InAppMessage message, List<Trigger> triggers) {
        this.message = message;
        this.triggers = triggers;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public InAppMessage getInAppMessage() {
        return message;
    }

    public List<Trigger> getTriggers() {
        return triggers;
    }

    public static class Builder {
        private InAppMessage message;
        private final List<Trigger> triggers = new ArrayList<>();

        public Builder setMessage(InAppMessage message) {
            this.message = message;
            return this;
        }

        public Builder addTrigger(Trigger trigger) {
            triggers.add(trigger);
            return this;
        }

        public InAppMessageScheduleInfo build() {
            // Nothing is checked here; the SDK's builder requires a message and at least one
            // trigger.
            return new InAppMessageScheduleInfo(message, triggers);
        }
    }
}
