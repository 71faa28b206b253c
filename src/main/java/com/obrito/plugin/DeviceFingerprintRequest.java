package com.obrito.plugin;

/**
 * The apply request (step 0) carrying the device fingerprint; built off the UI thread so the
 * fingerprint is added at once.
 */
final class DeviceFingerprintRequest {

    private DeviceFingerprintRequest() {
    }

    static ApiRequest create(ApplyFormData formData) {
        ApiRequest request = ApplyRequestBuilder.buildApply(formData);
        request.addDeviceFingerprint();
        return request;
    }
}
