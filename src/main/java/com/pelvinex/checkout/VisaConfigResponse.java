package com.pelvinex.checkout;

/** Answers a configuration request the checkout page made (shipping or payment options). */
interface VisaConfigResponse {
    void sendResponse(Object response);
}
