/*
 * Gson request body for checking out a car wash cart. Cart id, provider, wallet request and
 * station id come from the constructor, while channel is fixed to "RCI.android" with no way to
 * change it.
 */
package com.p97.rci.network.requests.carwash;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.WalletRequest;

public class CheckoutCarwashRequest {

    @SerializedName("cartId")
    private String cartId;

    @SerializedName("provider")
    private String provider;

    @SerializedName("channel")
    private String channel = "RCI.android";

    @SerializedName("walletRequest")
    private WalletRequest walletRequest;

    @SerializedName("stationID")
    private String stationId;

    public CheckoutCarwashRequest(String cartId, String provider, WalletRequest walletRequest, String stationId) {
        this.cartId = cartId;
        this.provider = provider;
        this.walletRequest = walletRequest;
        this.stationId = stationId;
    }
}
