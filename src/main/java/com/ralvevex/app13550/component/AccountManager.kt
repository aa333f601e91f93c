/*
 * Contract for persisting the signed-in user's access and refresh tokens and account profile. It
 * allows single-field profile updates, and removeAccount clears everything.
 */
package com.ralvevex.app13550.component

import com.ralvevex.app13550.model.account.acountmodel.Account

interface AccountManager {
    // account token
    fun storeToken(accessToken: String, refreshToken: String)
    fun restoreAccessToken(): String?
    fun restoreRefreshToken(): String
    fun isTokenExist(): Boolean
    // account
    fun storeAccount(account: Account)
    fun restoreAccount(): Account?
    fun setAccountUserName(firstName: String, lastName: String)
    fun setAccountEmail(email: String)
    fun setAccountPhoneNumber(phoneNumber: String)
    fun isAccountExist(): Boolean
    // common
    fun removeAccount()
}
