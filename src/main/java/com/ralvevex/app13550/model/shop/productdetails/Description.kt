package com.ralvevex.app13550.model.shop.productdetails

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One titled section of a product's description.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Description(
    val title: String = "",
    val text: String = ""
) : Parcelable
