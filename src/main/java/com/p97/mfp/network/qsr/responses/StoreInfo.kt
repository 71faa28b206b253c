/*
 * Carries an order's store details and writes them to a Parcel. CREATOR reads the four strings
 * back in the same order, so reordering one side must be matched on the other.
 */
package com.p97.mfp.network.qsr.responses

import android.os.Parcel
import android.os.Parcelable

/**
 * The store an order was placed at. Order reads it back through StoreInfo.CREATOR.
 */
data class StoreInfo(
        val storeId: String?,
        val name: String?,
        val address: String?,
        val phoneNumber: String?
) : Parcelable {

    /**
     * All four fields are nullable, and writeString and readString carry null through the round
     * trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(storeId)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StoreInfo> {
        override fun createFromParcel(parcel: Parcel): StoreInfo =
                StoreInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<StoreInfo?> = arrayOfNulls(size)
    }
}
