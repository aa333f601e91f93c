package com.ralvevex.app13550.model.settings

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A language the account can choose. Equality (data class) is what the settings screen relies on
 * to find the selected row and to tell whether the language changed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AccountLanguage(
        val languageShortName: String = "",
        val languageFullName: String = ""
) : Parcelable
