/*
 * Wraps a single Order as the body of a response.
 */
package com.p97.mfp.network.qsr.responses

data class OrderResponse(
    val order: Order
)
