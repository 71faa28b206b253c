/*
 * Immutable JSON payload carrying a cart id, an amount and authentication options.
 */
package com.sylatix.mp.checkout;

/**
 * Transaction part of the register-and-checkout request; the amount is in major units.
 */
final class RegisterAndCheckoutTransactionDetails {

    @SerializedName(name = "cartId")
    private final String cartId;
    @SerializedName(name = "amount")
    private final Amount2 amount;
    @SerializedName(name = "authenticationOptions")
    private final CheckoutDefaults authenticationOptions;

    /**
     * Takes the amount first and the cart id second, unlike the field order; swapping them at a
     * call site fails to compile because the types differ.
     */
    RegisterAndCheckoutTransactionDetails(Amount2 checkoutAmount, String cartId,
                        CheckoutDefaults checkoutDefaults) {
        amount = checkoutAmount;
        this.cartId = cartId;
        authenticationOptions = checkoutDefaults;
    }
}
