package com.p97.mfp.network.qsr.responses

/**
 * A product modifier offered by a menu (for example an extra topping).
 */
data class Modifier(
        val key: String,
        val name: String?,
        val unitPrice: Double?)
