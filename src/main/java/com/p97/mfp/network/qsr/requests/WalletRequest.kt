/*
 * Wallet request that sends the provider name at top level and nests source id and tokens inside a
 * FundingPayload.
 */
package com.p97.mfp.network.qsr.requests

import com.google.gson.annotations.SerializedName

/**
 * the user's payment method.
 */
class WalletRequest(
    @SerializedName("fundingProviderName")
    val fundingProviderName: String,
    userPaymentSourceId: Int,
    pinToken: String?,
    token: String?
    ) {

    /**
     * Built once at construction, so later changes go through fundingPayload.token only.
     */
    @SerializedName("fundingPayload")
    val fundingPayload = FundingPayload(userPaymentSourceId, pinToken, token)
}
