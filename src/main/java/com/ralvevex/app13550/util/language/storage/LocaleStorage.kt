/*
 * Contract for reading and saving the app's selected locale.
 */
package com.ralvevex.app13550.util.language.storage

import java.util.Locale

interface LocaleStorage {
    fun getLocale(): Locale
    fun saveLocale(locale: Locale)
}
