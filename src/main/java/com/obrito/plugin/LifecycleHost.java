package com.obrito.plugin;

/**
 * The client values ServicesInfo reports with every request.
 */
public interface LifecycleHost {
    int getClientTypeId();

    String getDeviceName();
}
