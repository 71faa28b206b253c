package com.p97.mfp.network.qsr.responses

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One orderable variant of a menu product: its P97 standard id, price, tax rate and age restriction.
 * quantity is the count in the cart, filled in by QSRRepository.
 */
@Parcelize
data class Option(
        val p97standardId: String,
        val name: String?,
        val unitPrice: Double,
        val estimatedTax: Double,
        val ageRestriction: Boolean,
        var quantity: Int
) : Parcelable
