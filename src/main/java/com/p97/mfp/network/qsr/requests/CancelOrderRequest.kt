/*
 * Body for the cancel-order POST, carrying only the order id.
 */
package com.p97.mfp.network.qsr.requests

data class CancelOrderRequest(
    val orderId: String)
