package com.sylatix.mp.checkout;

import java.util.List;

/**
 * What the merchant asks for when adding a payment method: checkout id, merchant user id and the
 * allowed networks.
 */
public final class AddPaymentMethodRequest {

    private final String checkoutId;
    private final String merchantUserId;
    private final List<NetworkType> allowedNetworkTypes;

    public AddPaymentMethodRequest(String checkoutId, String merchantUserId, List<NetworkType> allowedNetworkTypes) {
        this.checkoutId = checkoutId;
        this.merchantUserId = merchantUserId;
        this.allowedNetworkTypes = allowedNetworkTypes;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public List<NetworkType> getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }
}
