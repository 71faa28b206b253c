/*
 * Pairs an amount with the unit price it was computed at.
 */
package com.p97.mfp.network.qsr.responses

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcel code is generated from both constructor properties.
 */
@Parcelize
data class AdjustedAmount(val amount: Double,
                          val unitPrice: Double) : Parcelable
