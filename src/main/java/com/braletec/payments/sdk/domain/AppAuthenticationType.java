/*
 * Lists the ways an app user can be authenticated, each with a fixed integer code from 1 to 6 in
 * declaration order, read through getAuthType.
 */
package com.braletec.payments.sdk.domain;

public enum AppAuthenticationType {

    USERNAME_PWD(1), USERNAME_PWD_STEP_UP(2), DEVICE_BIOMETRICS(3), TOKENIZED_TRANSPARENT(4), OTHER(5), NONE(6);

    private final int authType;

     AppAuthenticationType(int value) {
        this.authType = value;
    }

    public int getAuthType() {
        return authType;
    }
}
