package com.ralvevex.app13550.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

/**
 * A place: its address text and map coordinates.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Location(
        val address: String = "",
        val coordinates: Coordinates = Coordinates()
) : Parcelable
