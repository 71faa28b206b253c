/*
 * Stand-in for the Samsung Pay SDK v2 CustomSheet (see SpaySdk): the controls of a payment sheet,
 * by id.
 */
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomSheet {

    private final Map<String, SheetControl> controls = new LinkedHashMap<>();

    public void addControl(SheetControl control) {
        controls.put(control.getControlId(), control);
    }

    public SheetControl getSheetControl(String controlId) {
        return controls.get(controlId);
    }

    public java.util.Collection<SheetControl> getSheetControls() {
        return controls.values();
    }

    public void updateControl(SheetControl control) {
        controls.put(control.getControlId(), control);
    }
}
