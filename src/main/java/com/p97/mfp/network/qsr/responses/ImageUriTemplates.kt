/*
 * Holds image and thumbnail URI templates as one parcelable value.
 */
package com.p97.mfp.network.qsr.responses

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageUriTemplates(val imageUri: String,
                             val thumbnailUri: String) : Parcelable
