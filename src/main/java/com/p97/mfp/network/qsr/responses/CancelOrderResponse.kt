/*
 * Reports a cancellation: the order id, its status, the cancel flag and canceledOn text.
 */
package com.p97.mfp.network.qsr.responses

data class CancelOrderResponse(val canceledOn: String,
                               val isCanceled: Boolean,
                               val orderId: String,
                               val orderStatus: String)
