/*
 * Immutable request data holding card id, cart id, amount and authentication options, all set once
 * by the constructor. Each field carries a SerializedName annotation whose name matches the
 * field's own name.
 */
package com.sylatix.mp.checkout;

final class TransactionDetails {
    @SerializedName(name = "cardId")
    private String cardId;
    @SerializedName(name = "cartId")
    private String cartId;
    @SerializedName(name = "amount")
    private Amount2 amount;
    @SerializedName(name = "authenticationOptions")
    private CheckoutDefaults authenticationOptions;

    TransactionDetails(String cardId, String cartId, Amount2 amount, CheckoutDefaults authenticationOptions) {
        this.cardId = cardId;
        this.cartId = cartId;
        this.amount = amount;
        this.authenticationOptions = authenticationOptions;
    }
}
