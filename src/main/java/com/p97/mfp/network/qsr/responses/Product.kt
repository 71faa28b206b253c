package com.p97.mfp.network.qsr.responses

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A menu product; its first option is the one put in the cart. Products sort by name, so a cart
 * lists in the same order however it was filled.
 */
@Parcelize
data class Product(
        val key: String,
        val itemName: String,
        val description: String?,
        val category: String?,
        val imageUrl: String?,
        val options: List<Option>
) : Parcelable, Comparable<Product> {

    override fun compareTo(other: Product): Int = itemName.compareTo(other.itemName)
}
