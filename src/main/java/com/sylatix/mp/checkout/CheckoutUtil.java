package com.sylatix.mp.checkout;

import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * Provides utility methods for checkout.
 */
public final class CheckoutUtil {
    private CheckoutUtil() {
    }

    /**
     * Parses the allowed network types from a `MasterpassCheckoutRequest` into a string.
     *
     * @param masterpassCheckoutRequest The request whose allowed network types will be extracted
     * @return A string representation of the network types present in the given request
     */
    static String getAllowedCardlist(MasterpassCheckoutRequest masterpassCheckoutRequest) {

        // Joins the types with commas and lowercases the result, e.g. types "A" and "B" give
        // "a,b". The list must be non-empty, because an empty list makes get(-1) throw.
        List<NetworkType> allowedNetworkTypes = masterpassCheckoutRequest.getAllowedNetworkTypes();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < allowedNetworkTypes.size() - 1; i++) {
            builder.append(allowedNetworkTypes.get(i).getNetworkType()).append(",");
        }
        builder.append(allowedNetworkTypes.get(allowedNetworkTypes.size() - 1).getNetworkType());

        return builder.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Missing keys read as false and null, so an absent entry means not cancelled and no error.
     */
    static CheckoutInterrupt getCheckoutInterrupt(Bundle payload) {
        return new CheckoutInterrupt(
                payload.getBoolean("cancelCheckout"),
                (WalletCheckoutError) payload.getParcelable("cancelCheckoutWithError"));
    }

    /**
     * Removes the wallet keys from the same Bundle it returns, so the caller's payload loses them
     * too.
     */
    static Bundle prepareCheckoutResponseBundle(Bundle payload) {

        payload.remove("WalletLocale");
        payload.remove("WalletId");
        payload.remove("TransactionCardBrand");

        return payload;
    }
}
