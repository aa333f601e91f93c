package com.ralvevex.app13550.model.booking

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A staff member who can serve a booking.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Staff(
    val id: Int = 0,
    val name: String? = null,
    val image: String? = null
) : Parcelable
