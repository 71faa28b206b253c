/*
 * Takeaway body; without SerializedName Gson writes the key exactly as OrderId.
 */
package com.p97.mfp.network.qsr.requests

import com.p97.mfp.network.qsr.QSRDate

data class TakeAwayRequest (
    val OrderId: String,
    val latitude: Int? = null,
    val longitude: Int? = null,
    val pickUpDateTime: QSRDate? = null
)
