/*
 * Shows products as checkout rows in a RecyclerView, binding each product and its first option
 * into a data-binding layout. DiffUtil matches rows by the first option's p97standardId and
 * redraws a row when that option's quantity changes. A tap on a row goes to onItemClick with the
 * product and the tapped view. A tap on plus or minus goes to productClickListener and then
 * rebinds that row. Every product needs at least one option, because options[0] is read in the
 * diff and in bind.
 */
package com.p97.mapco.ui.orderahead.placeorder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.p97.mfp.R
import com.p97.mfp._v4.ui.fragments.qsr.placeorder.Binding
import com.p97.mfp.network.qsr.responses.Option
import com.p97.mfp.network.qsr.responses.Product

class PlaceOrderAdapter(
    var onItemClick : ((Product, View) -> Unit)? = null
) : ListAdapter<Product, PlaceOrderAdapter.ViewHolder>(diffCallback) {

    /**
     * Each row captures this value when it is bound, so a listener set later only reaches rows
     * bound after that.
     */
    var productClickListener: ProductClickListener? = null

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Product>() {
            override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
                // Two products with equal first-option ids count as one row, so a changed quantity
                // updates the row in place instead of replacing it.
                return oldItem.options[0].p97standardId == newItem.options[0].p97standardId
            }

            override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
                // Contents are the same while the first option's quantity is equal
                return oldItem.options[0].quantity == newItem.options[0].quantity
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        // The view is not attached here because RecyclerView adds the row to its parent itself.
        return ViewHolder(Binding(inflater.inflate(R.layout.listitem_checkout, parent, false)))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var data = getItem(position)
        // The row's position is read when it is tapped, so after inserts or removals the refresh
        // still targets this row.
        holder.bind(data, productClickListener, changeListener = { notifyItemChanged(holder.adapterPosition) })
    }

    inner class ViewHolder(val binding: Binding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // A row being removed, or not laid out yet, has no position and no item to report.
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick?.invoke(getItem(adapterPosition), itemView)
            }
        }

        fun bind(product : Product, productClickListener: ProductClickListener?, changeListener: () -> Unit) {

            binding.product = product
            binding.option = product.options[0]

            // After the listener records the change, the row is rebound so the new quantity shows
            // even if the list is not resubmitted.
            binding.textviewPlus.setOnClickListener {
                productClickListener?.onProductAddClick(product)
                changeListener.invoke()
            }

            binding.textviewMinus.setOnClickListener {
                productClickListener?.onProductRemoveClick(product)
                changeListener.invoke()
            }

            // The new product and option are applied now rather than on the next frame, so a
            // recycled row never shows the previous item's values.
            binding.executePendingBindings()
        }
    }

    interface ProductClickListener {
        fun onProductAddClick(item : Product)
        fun onProductRemoveClick(item : Product)
    }


}
