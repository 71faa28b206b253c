package com.sylatix.mp.checkout;

/**
 * Pairing details of the merchant's user sent with a checkout.
 */
final class MerchantUserInfo {
    String userId;
    String checkoutVersion;

    MerchantUserInfo() {
    }
}
