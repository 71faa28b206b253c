package com.p97.opensourcesdk.network.requests;

/**
 * Asks the server for the CCMAC that completes a Chase Pay enablement started on the device.
 */
public class ChasePayEnablementRequest {
    String appStoreBundleID;
    String deviceID;
    String deviceName;
    String merchantSessionID;
    String digitalSessionID;

    public void setAppStoreBundleID(String appStoreBundleID) {
        this.appStoreBundleID = appStoreBundleID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMerchantSessionID(String merchantSessionID) {
        this.merchantSessionID = merchantSessionID;
    }

    public void setDigitalSessionID(String digitalSessionID) {
        this.digitalSessionID = digitalSessionID;
    }
}
