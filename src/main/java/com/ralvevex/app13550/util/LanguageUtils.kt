package com.ralvevex.app13550.util

import com.ralvevex.app13550.model.settings.AccountLanguage
import java.util.Locale

/**
 * Every ISO 639 language known to java.util.Locale, each named in its own language with a capital
 * first letter (e.g. "de" - "Deutsch"), ordered by that name.
 */
fun getLanguageCodes(): List<AccountLanguage> =
    Locale.getISOLanguages()
        .map { code ->
            val locale = Locale(code)
            val displayName = locale.getDisplayLanguage(locale)
            val name = displayName.take(1).toUpperCase(locale) + displayName.drop(1)
            AccountLanguage(languageShortName = code, languageFullName = name)
        }
        .sortedBy { it.languageFullName.toLowerCase(Locale.ROOT) }

/**
 * The language with the two-letter code, such as Locale.getDefault().language; null if the list has
 * none.
 */
fun getLanguageByShortName(shortName: String, languages: List<AccountLanguage>): AccountLanguage? =
    languages.firstOrNull { it.languageShortName == shortName }
