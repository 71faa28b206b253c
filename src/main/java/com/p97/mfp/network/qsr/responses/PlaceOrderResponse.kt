/*
 * Wraps the single Order carried in a place-order response.
 */
package com.p97.mfp.network.qsr.responses

data class PlaceOrderResponse(
   val order: Order
)
