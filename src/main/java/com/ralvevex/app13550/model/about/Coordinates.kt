/*
 * A parcelable latitude and longitude pair, 0.0 for any missing value.
 */
package com.ralvevex.app13550.model.about

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Coordinates(
        val latitude: Double = 0.0,
        val longitude: Double = 0.0
) : Parcelable
