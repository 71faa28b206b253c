package com.obrito.plugin;

/**
 * The client values ScreenMetrics reports with every request.
 */
public interface LifecycleHost {
    int getClientTypeId();

    String getDeviceName();
}
