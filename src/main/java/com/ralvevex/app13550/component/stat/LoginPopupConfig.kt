package com.ralvevex.app13550.component.stat

import android.content.SharedPreferences

/**
 * Remembers whether the login popup has been shown. LoginPopupHelper sets it when it shows the
 * popup, and BaseActivity clears it whenever one of its activities is destroyed.
 */
class LoginPopupConfig(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val DIALOG_SHOWN_PREF = "com.ralvevex.app13550::LOGIN_DIALOG_SHOWN_PREF"
    }

    fun isPopupAlreadyShown(): Boolean = sharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false)

    fun setDialogShown(shown: Boolean) {
        sharedPreferences.edit().putBoolean(DIALOG_SHOWN_PREF, shown).apply()
    }
}
