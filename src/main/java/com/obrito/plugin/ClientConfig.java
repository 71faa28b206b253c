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

    private String identity() {
        return clientId + "\n" + clientName + "\n" + clientKey + "\n" + hostUrl;
    }

    @Override
    public int compareTo(ClientConfig o) {
        return identity().compareTo(o.identity());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClientConfig && identity().equals(((ClientConfig) o).identity());
    }

    @Override
    public int hashCode() {
        return identity().hashCode();
    }

    /** Program id and client name; names the client's preference files, so it has no path separator. */
    @Override
    public String toString() {
        return (clientId + "_" + clientName).replace('/', '_');
    }
}
