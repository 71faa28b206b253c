/*
 * Callback for a tap on a product, with the product and the tapped view.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.view.View

import com.p97.mfp.network.qsr.responses.Product

interface ProductClickListener {
    fun onItemClick(product: Product, view: View)
}
