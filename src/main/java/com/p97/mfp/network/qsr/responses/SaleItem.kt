package com.p97.mfp.network.qsr.responses

import android.os.Parcel
import android.os.Parcelable

/**
 * One line of an order-ahead order. A new order sends only the product's P97 standard id and the
 * quantity; the service returns the description, image and amounts. Order reads it back through
 * SaleItem.CREATOR, in the order writeToParcel writes the fields.
 */
data class SaleItem(
        val itemId: String,
        val description: String,
        val imageUrl: String,
        val p97StandardId: String?,
        val quantity: Int,
        val originalAmount: AdjustedAmount?,
        val adjustedAmount: AdjustedAmount?,
        val estimatedTax: Double?,
        val totalAmount: Double?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeString(p97StandardId)
        parcel.writeInt(quantity)
        parcel.writeParcelable(originalAmount, flags)
        parcel.writeParcelable(adjustedAmount, flags)
        parcel.writeValue(estimatedTax)
        parcel.writeValue(totalAmount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SaleItem> {
        override fun createFromParcel(parcel: Parcel): SaleItem = SaleItem(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable(AdjustedAmount::class.java.classLoader),
                parcel.readParcelable(AdjustedAmount::class.java.classLoader),
                parcel.readValue(Double::class.java.classLoader) as Double?,
                parcel.readValue(Double::class.java.classLoader) as Double?)

        override fun newArray(size: Int): Array<SaleItem?> = arrayOfNulls(size)
    }
}
