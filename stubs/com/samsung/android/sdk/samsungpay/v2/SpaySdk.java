/*
 * Stand-in for the Samsung Pay SDK v2 (com.samsung.android.sdk.samsungpay.v2), which is not
 * served and needs the Samsung Pay app on a Samsung device. Only the members the app calls. On
 * this host Samsung Pay is never ready.
 */
package com.samsung.android.sdk.samsungpay.v2;

public abstract class SpaySdk {

    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;
    public static final int SPAY_NOT_ALLOWED_TEMPORALLY = 3;

    /** Error code of a request that could not be made because Samsung Pay is not there. */
    public static final int ERROR_SPAY_APP_NOT_FOUND = -357;

    public enum ServiceType {
        INAPP_PAYMENT
    }

    public enum Brand {
        VISA, MASTERCARD, AMERICANEXPRESS, DISCOVER
    }
}
