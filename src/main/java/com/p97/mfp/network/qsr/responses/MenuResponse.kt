/*
 * Wraps the list of AvailableMenu entries, each carrying its own links.
 */
package com.p97.mfp.network.qsr.responses

data class MenuResponse(
        val availableMenus: List<AvailableMenu>)
