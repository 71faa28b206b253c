/*
 * Supplies QSRProductHolder rows for a product list. update swaps in the whole list and redraws
 * every row. The click listener is read at bind time, so changing it reaches only rows bound
 * afterwards.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.p97.mfp.network.qsr.responses.Product

class QSRProductsAdapter() : RecyclerView.Adapter<QSRProductHolder>() {

    private var products : List<Product> = listOf()
    var itemClickListener:ProductClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QSRProductHolder = QSRProductHolder.generate(parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: QSRProductHolder, position: Int) {
        holder.bind(products[position], itemClickListener)
    }

    fun update(menus: List<Product>) {
        products = menus
        notifyDataSetChanged()
    }

}
