package com.ralvevex.app13550.model.account.acountmodel

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.account.AccountAddress
import com.ralvevex.app13550.model.account.AccountSettings
import kotlinx.android.parcel.Parcelize

/**
 * The signed-in client (GET/PUT Client/AppProfile), also kept as JSON by AccountManager.
 * birthday is in epoch milliseconds (see AccountX.kt); imageName and coverImageName are server
 * image names.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Account(
        val id: Int = 0,
        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var phoneNumber: String? = null,
        var imageName: String? = null,
        var coverImageName: String? = null,
        var gender: Gender = Gender.MALE,
        var birthday: Long? = null,
        var accountAddress: AccountAddress? = null,
        var accountSettings: AccountSettings? = null
) : Parcelable
