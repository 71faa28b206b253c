/*
 * Stand-in for the Samsung Pay SDK v2 SheetControl (see SpaySdk): one control of a custom sheet.
 */
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

public abstract class SheetControl {

    private final String controlId;

    protected SheetControl(String controlId) {
        this.controlId = controlId;
    }

    public String getControlId() {
        return controlId;
    }
}
