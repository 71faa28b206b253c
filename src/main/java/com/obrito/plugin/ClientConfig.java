package com.obrito.plugin;

import android.os.Build;

/**
 * Identifies one SDK client (id, key, name and host URL). Instances are ordered and compared by
 * these values, so equal configs share one registered SDK instance.
 */
public final class ClientConfig implements Comparable<ClientConfig>, LifecycleHost, Environment {

    private final int clientId;
    private final String clientKey;
    private final String clientName;
    private final String hostUrl;

    public ClientConfig(int clientId, String clientKey, String clientName, String hostUrl) {
        this.clientId = clientId;
        this.clientKey = clientKey;
        this.clientName = clientName;
        this.hostUrl = hostUrl;
    }

    public int getClientId() {
        return clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientName() {
        return clientName;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    @Override
    public int getClientTypeId() {
        return clientId;
    }

    @Override
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public GpShopperSdk getSdk() {
        return GpShopperSdk.getInstance(this);
    }

    @Override
    public int compareTo(ClientConfig o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClientConfig && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return clientId + "_" + clientName + "_" + clientKey + "_" + hostUrl;
    }
}
