/*
 * Stand-in for the Samsung Pay SDK v2 (com.samsung.android.sdk.samsungpay.v2), which is not
 * served and needs the Samsung Pay app on a Samsung device. Only the members the app calls; it
 * answers as the Samsung Pay app of a device that has it.
 */
package com.samsung.android.sdk.samsungpay.v2;

public abstract class SpaySdk {

    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;
    public static final int SPAY_NOT_ALLOWED_TEMPORALLY = 3;

    /** The user closed the payment sheet (the app counts this code as a cancellation). */
    public static final int ERROR_USER_CANCELED = -7;

    public enum ServiceType {
        INAPP_PAYMENT
    }

    public enum Brand {
        VISA, MASTERCARD, AMERICANEXPRESS, DISCOVER
    }
}
