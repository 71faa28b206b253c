/*
 * Stand-in for the Samsung Pay SDK v2 SheetUpdatedListener (see SpaySdk).
 */
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

public interface SheetUpdatedListener {
    void onResult(String updatedControlId, CustomSheet sheet);
}
