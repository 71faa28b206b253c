/*
 * Holds a list of orders together with a Float total.
 */
package com.p97.mfp.network.qsr.responses

data class Orders(
    val orders: List<Order>,
    val total: Float
)
