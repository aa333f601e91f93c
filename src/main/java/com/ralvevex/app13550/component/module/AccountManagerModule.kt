/*
 * Provides the app-wide AccountManager backed by shared preferences. Both tokens are stored as
 * plain strings, and the account is stored as a single Gson JSON string. The field setters read
 * the stored account, change it and write the whole object back. removeAccount clears all three
 * keys, resets the unread-message counter and posts an event on the default EventBus.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences

import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    companion object {
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app13550::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app13550::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF = "com.ralvevex.app13550::ACCOUNT_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAccountManager(sharedPreferences: SharedPreferences,
                                       unreadMessagesConfig: UnreadMessagesConfig,
                                       gson: Gson): AccountManager {
        return object : AccountManager {
            override fun storeToken(accessToken: String, refreshToken: String) {
                sharedPreferences.edit()
                    .putString(ACCESS_TOKEN_PREF, accessToken)
                    .putString(REFRESH_TOKEN_PREF, refreshToken)
                    .apply()
            }

            /**
             * Checks only the access-token key, so a stored refresh token alone does not count as
             * a token.
             */
            override fun isTokenExist(): Boolean {
                return sharedPreferences.contains(ACCESS_TOKEN_PREF)
            }

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            /**
             * A missing key yields the empty string, so this never returns null.
             */
            override fun restoreRefreshToken(): String {
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, "") ?: ""
            }

            /**
             * When restoreAccount gives null, nothing is written, so these setters never create an
             * account.
             */
            override fun setAccountUserName(firstName: String, lastName: String) {
                restoreAccount()?.let {
                    it.firstName = firstName
                    it.lastName = lastName
                    storeAccount(it)
                }
            }

            override fun setAccountEmail(email: String) {
                restoreAccount()?.let {
                    it.email = email
                    storeAccount(it)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                restoreAccount()?.let {
                    it.phoneNumber = phoneNumber
                    storeAccount(it)
                }
            }

            override fun storeAccount(account: Account) {
                val json = gson.toJson(account)
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so an immediate restoreAccount already sees the new JSON.
                sharedPreferences.edit()
                    .putString(ACCOUNT_PREF, json)
                    .apply()
            }

            override fun isAccountExist(): Boolean {
                return sharedPreferences.contains(ACCOUNT_PREF)
            }

            override fun restoreAccount(): Account? {
                val json = sharedPreferences.getString(ACCOUNT_PREF, null)
                // When the key is absent, json is null, and Gson returns null for null input,
                // giving the null Account.
                return gson.fromJson(json, Account::class.java)
            }

            override fun removeAccount() {
                // One editor removes all three keys, so tokens and account are cleared in a single
                // commit.
                sharedPreferences.edit()
                    .remove(ACCESS_TOKEN_PREF)
                    .remove(REFRESH_TOKEN_PREF)
                    .remove(ACCOUNT_PREF)
                    .apply()
                unreadMessagesConfig.clearUnreadCounter()
                // Posted only after the preferences edit and the counter reset have run.
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }
}
