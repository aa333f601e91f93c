package com.ralvevex.app13550.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The Open Graph preview of a link in a post: page title, description, image address and url.
 * A tag the page does not have is null.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class OpenGraph(
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val url: String? = null
) : Parcelable
