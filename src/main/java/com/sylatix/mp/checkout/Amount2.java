/*
 * Pairs a total with its currency for serialization; the constructor takes the currency first and
 * the total second.
 */
package com.sylatix.mp.checkout;

@SuppressWarnings("WeakerAccess")
final class Amount2 {

    @SerializedName(name = "total")
    private final double total;
    @SerializedName(name = "currency")
    private final String currency;

    Amount2(final String currency, final double total) {

        this.total = total;
        this.currency = currency;
    }
}
