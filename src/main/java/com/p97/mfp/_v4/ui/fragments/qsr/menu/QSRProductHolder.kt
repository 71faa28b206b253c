/*
 * Binds one product to a list row: its name, first-option price, image and a click handler.
 * generate inflates the row layout without attaching it to the parent.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.p97.mfp.R
import com.p97.mfp._v4.ui.fragments.qsr.formattedPrice
import com.p97.mfp.network.qsr.responses.Product
import com.squareup.picasso.Picasso

class QSRProductHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val name = view.findViewById<TextView>(R.id.textview_title)
    val price = view.findViewById<TextView>(R.id.textview_price)
    val icon = view.findViewById<ImageView>(R.id.imageview_icon)

    fun bind(product: Product, menuClickListener: ProductClickListener?) {
        name.text = product.itemName
        // Because of getOrNull, a product with no options hands a null price to formattedPrice
        // instead of throwing.
        price.text = product.options.getOrNull(0)?.unitPrice.formattedPrice()
        Picasso.with(view.context).load(product.imageUrl).placeholder(R.drawable.ic_qsr_placeholder).into(icon)
        // The listener is set on every bind, so a recycled row reports the product it now shows.
        view.setOnClickListener {
            menuClickListener?.onItemClick(product, view)
        }
        // The row's transition name follows the product key and is replaced on each rebind.
        ViewCompat.setTransitionName(view, product.key)
    }

    companion object {
        fun generate(parent: ViewGroup): QSRProductHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.listitem_qsr_product, parent, false)
            return QSRProductHolder(root)
        }
    }

}
