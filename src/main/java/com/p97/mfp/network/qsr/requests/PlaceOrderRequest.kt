/*
 * Mutable request body for the order-submit endpoints, filled field by field before sending. Gson
 * reads backing fields directly, so lateinit fields never set stay null and are left out under
 * Gson's default null handling.
 */
package com.p97.mfp.network.qsr.requests

import com.google.gson.annotations.SerializedName
import com.p97.mfp.network.qsr.responses.SaleItem
import com.p97.opensourcesdk.network.requests.LoyaltyPassthroughInformation
import com.p97.opensourcesdk.network.requests.Wallet

/**
 * Request object to place an order to a particular store
 *
 */
class PlaceOrderRequest {
    @SerializedName("sessionId")
    lateinit var sessionId:String

    @SerializedName("fundingProviderName")
    lateinit var fundingProviderName:String

    @SerializedName("userPaymentSourceId")
    var userPaymentSourceId:Int = -1

    @SerializedName("saleItems")
    lateinit var saleItems: Array<SaleItem>

    @SerializedName("preferredCulture")
    lateinit var preferredCulture: String

    @SerializedName("token")
    lateinit var token: String

    @SerializedName("paymentInfo")
    lateinit var paymentInfo: Wallet

    @SerializedName("loyaltyPassthroughInformation")
    lateinit var loyaltyPassthroughInformation: LoyaltyPassthroughInformation

    @SerializedName("kountSessionId")
    lateinit var kountSessionId: String

    @SerializedName("requestedPickUpTime")
    var requestedPickUpTime = 0L
}
