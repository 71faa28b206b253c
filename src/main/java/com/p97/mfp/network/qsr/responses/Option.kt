package com.p97.mfp.network.qsr.responses

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One orderable variant of a menu product: its P97 standard id, price, tax rate and age restriction.
 * quantity is the count in the cart, filled in by QSRRepository; it is no part of equality, so the
 * cart finds the entry whose count changed.
 */
@Parcelize
data class Option(
        val p97standardId: String,
        val name: String?,
        val unitPrice: Double,
        val estimatedTax: Double,
        val ageRestriction: Boolean,
        var quantity: Int
) : Parcelable {

    override fun equals(other: Any?): Boolean = other is Option && p97standardId == other.p97standardId && name == other.name
            && unitPrice == other.unitPrice && estimatedTax == other.estimatedTax && ageRestriction == other.ageRestriction

    override fun hashCode(): Int = java.util.Objects.hash(p97standardId, name, unitPrice, estimatedTax, ageRestriction)
}
