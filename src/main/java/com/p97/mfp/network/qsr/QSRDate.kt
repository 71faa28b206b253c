/*
 * Date subclass with Parcelable support that writes only a presence marker, so reading it back
 * builds a fresh QSRDate holding the time of reading rather than the original time.
 */
package com.p97.mfp.network.qsr

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class QSRDate : Date(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the marker 1 is written; the date value itself is not stored.
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<QSRDate> {
        override fun createFromParcel(`in`: Parcel): QSRDate? {
            val cb = `in`.readInt()
            // A zero marker yields null; any other value yields a new date at the current time.
            return if (cb != 0) {
                QSRDate()
            } else null
        }

        override fun newArray(size: Int): Array<QSRDate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
