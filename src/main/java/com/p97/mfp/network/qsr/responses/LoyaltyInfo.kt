package com.p97.mfp.network.qsr.responses

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable, so rewards must be a list of strings to be written to a Parcel.
 * Order reads it back through LoyaltyInfo.CREATOR, so the creator is a companion object.
 */
data class LoyaltyInfo(
        val pan: String,
        val panType: String,
        val programId: String,
        val programName: String,
        val rewards: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pan)
        parcel.writeString(panType)
        parcel.writeString(programId)
        parcel.writeString(programName)
        parcel.writeStringList(rewards)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoyaltyInfo> {
        override fun createFromParcel(parcel: Parcel): LoyaltyInfo = LoyaltyInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!)

        override fun newArray(size: Int): Array<LoyaltyInfo?> = arrayOfNulls(size)
    }
}
