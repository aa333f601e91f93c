/*
 * Provides a singleton AppIdStorage that keeps an integer id in shared preferences under one key.
 * store overwrites it, and isStored reports whether the key exists.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences

import com.ralvevex.app13550.AppIdStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppIdStorageModule {

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.app13550::APP_ID_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object : AppIdStorage {
            // falls back to the built-in app id when none is stored
            override val appId: Int get() {
                // For example, before any store call both paths give 13550, and after store(42)
                // appId returns 42.
                return if (sharedPreferences.contains(APP_ID_PREF)) {
                    sharedPreferences.getInt(APP_ID_PREF, 13550)
                } else {
                    13550
                }
            }

            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID_PREF)
            }

            override fun store(appId: Int) {
                sharedPreferences.edit().putInt(APP_ID_PREF, appId).apply()
            }
        }
    }
}
