package com.ralvevex.app13550.model.account

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A postal address, on the account and in a purchase's delivery. country holds the country code.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AccountAddress(
        var country: String? = null,
        var city: String? = null,
        var address: String? = null,
        var zipCode: String? = null
) : Parcelable
