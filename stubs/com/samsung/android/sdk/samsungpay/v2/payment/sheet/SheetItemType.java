/*
 * Stand-in for the Samsung Pay SDK v2 SheetItemType (see SpaySdk).
 */
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

public enum SheetItemType {
    BILLING_ADDRESS, SHIPPING_ADDRESS
}
