package com.sylatix.mp.checkout;

/**
 * A card network the merchant accepts, e.g. "MASTER", "VISA".
 */
public final class NetworkType {

    private final String networkType;

    public NetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return networkType;
    }
}
