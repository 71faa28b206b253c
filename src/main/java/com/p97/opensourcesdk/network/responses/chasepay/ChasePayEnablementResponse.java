package com.p97.opensourcesdk.network.responses.chasepay;

/**
 * The CCMAC for a Chase Pay enablement, with its expiry and the device it was issued for.
 */
public class ChasePayEnablementResponse {
    String ccmacID;
    String ccmacExpirationTime;
    String deviceID;

    public String getCcmacID() {
        return ccmacID;
    }

    public String getCcmacExpirationTime() {
        return ccmacExpirationTime;
    }

    public String getDeviceID() {
        return deviceID;
    }
}
