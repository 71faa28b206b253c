package com.pelvinex.checkout;

/** A merchant's handler for a configuration request of the checkout page. */
interface VisaConfigRequest {
    void handleConfigRequest(Object payload, VisaConfigResponse response);
}
