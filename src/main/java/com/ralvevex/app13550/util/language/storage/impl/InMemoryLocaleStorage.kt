/*
 * Locale storage held only in a field, so a saved choice lasts only as long as this object.
 */
package com.ralvevex.app13550.util.language.storage.impl

import com.ralvevex.app13550.util.language.storage.LocaleStorage

import java.util.Locale

class InMemoryLocaleStorage : LocaleStorage {

    /**
     * The JVM default is read once, at construction, so later changes to that default are not
     * picked up.
     */
    private var currentLocale: Locale = Locale.getDefault()

    override fun getLocale() = currentLocale

    override fun saveLocale(locale: Locale) {
        currentLocale = locale
    }
}
