/*
 * Describes one available menu by key and name, with its links.
 */
package com.p97.mfp.network.qsr.responses

data class AvailableMenu(
        val key: String,
        val links: List<Link>,
        val name: String)
