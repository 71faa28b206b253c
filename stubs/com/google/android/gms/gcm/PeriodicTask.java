/*
 * Stand-in for play-services-gcm PeriodicTask (period and flex in seconds).
 */
package com.google.android.gms.gcm;

/**
 * Flex, persistence, network and charging settings are dropped by this stub's builder, while Play
 * services honours them when scheduling.
 */
public class PeriodicTask {
    final Class<? extends GcmTaskService> service;
    final String tag;
    final long periodSeconds;
    final boolean updateCurrent;

    private PeriodicTask(Builder b) {
        service = b.service;
        tag = b.tag;
        periodSeconds = b.period;
        updateCurrent = b.updateCurrent;
    }

    public String getTag() {
        return tag;
    }

    public long getPeriod() {
        return periodSeconds;
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private long period;
        private boolean updateCurrent;

        public Builder setService(Class<? extends GcmTaskService> service) { this.service = service; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setPeriod(long period) { this.period = period; return this; }
        public Builder setFlex(long flex) { return this; }
        public Builder setPersisted(boolean persisted) { return this; }
        public Builder setUpdateCurrent(boolean updateCurrent) { this.updateCurrent = updateCurrent; return this; }
        public Builder setRequiredNetwork(int network) { return this; }
        public Builder setRequiresCharging(boolean charging) { return this; }

        public PeriodicTask build() {
            if (service == null || tag == null || period <= 0) {
                throw new IllegalArgumentException("A periodic task needs a service, a tag and a period");
            }
            return new PeriodicTask(this);
        }
    }
}
