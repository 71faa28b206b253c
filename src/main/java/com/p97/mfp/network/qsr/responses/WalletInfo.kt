/*
 * Holds one wallet payment method (card type, last four digits, payment source id, payment type
 * and wallet type) and flattens it into an Android Parcel and back. writeToParcel and
 * createFromParcel must handle the five fields in the same order, because a Parcel is read back
 * strictly in sequence.
 */
package com.p97.mfp.network.qsr.responses

import android.os.Parcel
import android.os.Parcelable

data class WalletInfo(
    val cardType: String?,
    val lastFour: String?,
    val paymentSourceId: Int?,
    val paymentType: String?,
    val walletType: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardType)
        parcel.writeString(lastFour)
        // presence flag, followed by the value only when it is set
        if (paymentSourceId != null) {
            parcel.writeInt(1)
            parcel.writeInt(paymentSourceId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(paymentType)
        parcel.writeString(walletType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletInfo> {
        override fun createFromParcel(parcel: Parcel): WalletInfo {
            return WalletInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WalletInfo?> {
            return arrayOfNulls(size)
        }
    }
}
