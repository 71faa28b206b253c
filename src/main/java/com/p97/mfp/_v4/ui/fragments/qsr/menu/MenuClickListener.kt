/*
 * Callback for a tap on a menu row, with the menu id and the tapped view.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.view.View

interface MenuClickListener {
    fun onItemClick(id: String, view: View)
}
