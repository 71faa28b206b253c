/*
 * Holds the fullMenu string for one entry in AvailableMenu's links.
 */
package com.p97.mfp.network.qsr.responses

data class Link(
        val fullMenu: String)
