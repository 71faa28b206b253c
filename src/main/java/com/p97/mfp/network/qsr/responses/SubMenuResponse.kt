package com.p97.mfp.network.qsr.responses

/**
 * One menu of a store with its products.
 */
data class SubMenuResponse(
        val menu: Menu)
