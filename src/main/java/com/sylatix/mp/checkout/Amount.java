package com.sylatix.mp.checkout;

import java.util.Currency;
import java.util.Locale;

/**
 * A checkout amount in minor units (100 = 1.00) and its ISO currency code.
 */
public final class Amount {

    private final long total;
    private final String currencyCode;

    public Amount(long total, String currencyCode) {
        this.total = total;
        this.currencyCode = currencyCode;
    }

    public long getTotal() {
        return total;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * The ISO 4217 numeric code of the currency, e.g. "840" for USD.
     */
    public String getCurrencyNumber() {
        return String.format(Locale.ROOT, "%03d", Currency.getInstance(currencyCode).getNumericCode());
    }
}
