/*
 * Holds one order row's views, looked up once at construction, and fills them from a sale item:
 * its description, its quantity as a count such as "2x", its unit price and an image loaded from
 * its URL.
 */
package com.p97.mfp._v4.ui.fragments.qsr.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.p97.mfp.R
import com.p97.mfp._v4.ui.fragments.qsr.formattedPrice
import com.p97.mfp.network.qsr.responses.SaleItem
import com.squareup.picasso.Picasso

class QSRProductHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.imageview_icon)
    val textviewTitle: TextView = view.findViewById(R.id.textview_title)
    val textViewPrice: TextView = view.findViewById(R.id.textview_price)
    val textViewCount: TextView = view.findViewById(R.id.textview_count)

    fun bind(saleItem: SaleItem) {
        textviewTitle.text = saleItem.description
        // A quantity of 3 renders as "3x".
        textViewCount.text = String.format("%dx", saleItem.quantity)
        // A missing original amount gives a null unit price, which is passed on to formattedPrice
        // as is.
        textViewPrice.text = saleItem.originalAmount?.unitPrice.formattedPrice()
        // The placeholder drawable is shown while the image loads.
        Picasso.with(view.context)
            .load(saleItem.imageUrl)
            .placeholder(R.drawable.ic_qsr_placeholder)
            .into(image)
    }

    companion object {
        /**
         * Inflates the row layout with attachToRoot false, since RecyclerView attaches the row
         * view itself.
         */
        fun generate(parent: ViewGroup): QSRProductHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.listitem_qsr_product, parent, false)

            return QSRProductHolder(view)
        }
    }
}
