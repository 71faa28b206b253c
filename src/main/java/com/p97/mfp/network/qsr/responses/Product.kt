package com.p97.mfp.network.qsr.responses

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A menu product; its first option is the one put in the cart.
 */
@Parcelize
data class Product(
        val key: String,
        val itemName: String,
        val description: String?,
        val imageUrl: String?,
        val options: List<Option>
) : Parcelable
