/*
 * Stand-in for play-services-gcm (not served; GcmNetworkManager needs Google Play services): the
 * parameters of one task run.
 */
package com.google.android.gms.gcm;

public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
