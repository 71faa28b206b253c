/*
 * Stand-in for the Samsung Pay SDK v2 AddressControl (see SpaySdk).
 */
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

public class AddressControl extends SheetControl {

    private final SheetItemType sheetItemType;
    private String addressTitle;
    private SheetUpdatedListener listener;

    public AddressControl(String controlId, SheetItemType sheetItemType) {
        super(controlId);
        this.sheetItemType = sheetItemType;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    /**
     * Stored but never called, unlike the SDK's sheet.
     */
    public void setSheetUpdatedListener(SheetUpdatedListener listener) {
        this.listener = listener;
    }
}
