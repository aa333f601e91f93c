package com.ralvevex.app13550.model.account

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.settings.AccountLanguage
import kotlinx.android.parcel.Parcelize

/**
 * Per-device settings (Settings/Device/{deviceId}), also kept on the account. Equality (data
 * class) tells the settings screen whether anything changed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AccountSettings(
        var currencyId: Int = 0,
        var language: AccountLanguage? = null,
        var showNotifications: Boolean = true
) : Parcelable
