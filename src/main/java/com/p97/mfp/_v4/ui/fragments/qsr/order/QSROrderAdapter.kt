/*
 * Displays sale items in a RecyclerView: each row gets a holder filled from the item at its
 * position, and update swaps in the whole list.
 */
package com.p97.mfp._v4.ui.fragments.qsr.order

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.p97.mfp.network.qsr.responses.SaleItem

class QSROrderAdapter: RecyclerView.Adapter<QSRProductHolder>() {

    private var products: List<SaleItem> = emptyList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QSRProductHolder {
        return QSRProductHolder.generate(parent)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: QSRProductHolder, position: Int) {
        holder.bind(products[position])
    }

    fun update(menus: List<SaleItem>?){
        // A null list becomes an empty one, so no rows show; every row is then redrawn.
        this.products = menus ?: emptyList()
        notifyDataSetChanged()
    }
}
