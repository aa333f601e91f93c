/*
 * Persists a locale in private SharedPreferences as a single JSON string holding its language,
 * country and variant, and rebuilds a Locale from that string on read. Until something is saved,
 * or if the stored string is blank, reads return the default locale given to the constructor.
 */
package com.ralvevex.app13550.util.language.storage.impl

import android.content.Context
import android.content.SharedPreferences

import com.ralvevex.app13550.util.language.storage.LocaleStorage

import java.util.Locale

import org.json.JSONObject

class PreferenceLocaleStorage @JvmOverloads constructor(
    context: Context,
    private val defaultLocale: Locale = Locale.getDefault(),
    localePrefName: String = PREFERENCES_NAME
) :
    LocaleStorage {

    /**
     * Opened lazily on the first get or save, so constructing this object does no preference
     * access.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(localePrefName, Context.MODE_PRIVATE)
    }

    override fun getLocale() =
        if (preferences.getString(LANGUAGE_OBJECT_KEY, null).isNullOrBlank()) {
            defaultLocale
        } else {
            preferences.getString(LANGUAGE_OBJECT_KEY, null).let { json ->
                val jsonObject = JSONObject(json!!)
                val language = jsonObject.getString(LANGUAGE_KEY)
                val country = jsonObject.getString(COUNTRY_KEY)
                val variant = jsonObject.getString(VARIANT_KEY)
                return@let Locale(language, country, variant)
            }
        }

    override fun saveLocale(locale: Locale) {
        // Example: Locale("en", "US", "") is stored as
        // {"language_key":"en","country_key":"US","variant_key":""}, with an empty string for the
        // variant.
        val jsonObject = JSONObject().apply {
            put(LANGUAGE_KEY, locale.language)
            put(COUNTRY_KEY, locale.country)
            put(VARIANT_KEY, locale.variant)
        }
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // an immediate getLocale already sees the new value.
        preferences.edit()
            .putString(LANGUAGE_OBJECT_KEY, jsonObject.toString())
            .apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "geek_apps.locale_preferences"
        private const val LANGUAGE_OBJECT_KEY = "language_json_object_key"
        private const val LANGUAGE_KEY = "language_key"
        private const val COUNTRY_KEY = "country_key"
        private const val VARIANT_KEY = "variant_key"
    }
}
