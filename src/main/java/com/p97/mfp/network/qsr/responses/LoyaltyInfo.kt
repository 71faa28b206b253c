package com.p97.mfp.network.qsr.responses

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so rewards must be a list of strings to be written to a Parcel.
 */
@Parcelize
data class LoyaltyInfo(
        val pan: String,
        val panType: String,
        val programId: String,
        val programName: String,
        val rewards: List<String>
) : Parcelable
