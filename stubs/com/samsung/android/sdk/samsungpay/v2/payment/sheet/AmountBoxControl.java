/*
 * Stand-in for the Samsung Pay SDK v2 AmountBoxControl (see SpaySdk): amount lines and a total.
 */
package com.samsung.android.sdk.samsungpay.v2.payment.sheet;

import java.util.LinkedHashMap;
import java.util.Map;

public class AmountBoxControl extends SheetControl {

    private final String currencyCode;
    private final Map<String, String> titles = new LinkedHashMap<>();
    private final Map<String, Double> prices = new LinkedHashMap<>();
    private double amountTotal;
    private String displayOption;

    public AmountBoxControl(String controlId, String currencyCode) {
        super(controlId);
        this.currencyCode = currencyCode;
    }

    /**
     * extraPrice is dropped here, while the SDK shows it on the sheet for the item.
     */
    public void addItem(String id, String title, double price, String extraPrice) {
        titles.put(id, title);
        prices.put(id, price);
    }

    public void updateTitle(String id, String title) {
        titles.put(id, title);
    }

    public void setAmountTotal(double amountTotal, String displayOption) {
        this.amountTotal = amountTotal;
        this.displayOption = displayOption;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getAmountTotal() {
        return amountTotal;
    }
}
