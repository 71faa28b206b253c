/*
 * Funding details with fixed JSON names; token alone is a var and may be reassigned after
 * construction.
 */
package com.p97.mfp.network.qsr.requests

import com.google.gson.annotations.SerializedName

class FundingPayload(
    @SerializedName("userPaymentSourceId")
    val userPaymentSourceId: Int,
    @SerializedName("pinToken")
    val pinToken: String?,
    @SerializedName("token")
    var token: String?)
