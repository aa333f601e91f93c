package com.ralvevex.app13550.model.tool

import android.content.SharedPreferences
import com.ralvevex.app13550.model.settings.Currency
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps the app's currencies, in the order the config lists them, in SharedPreferences. A
 * currency's position in that order is its position in the settings currency spinner.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val CURRENCIES_PREF = "CURRENCIES_PREF"
    }

    private val gson = Gson()

    private var currencies: List<Currency> = restore()

    /**
     * The first currency of the config. Reading it with no currency stored throws.
     */
    val default: Currency
        get() = currencies.first()

    fun store(currencies: List<Currency>?) {
        this.currencies = currencies ?: emptyList()
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(this.currencies)).apply()
    }

    fun isCurrenciesEmpty(): Boolean = currencies.isEmpty()

    /**
     * The currency with this id; the default one when none has it.
     */
    fun findById(currencyId: Int?): Currency = currencies.firstOrNull { it.id == currencyId } ?: default

    fun currencyCodes(): List<String> = currencies.map { it.code }

    /**
     * The zero-based position of the currency with this id; -1 when none has it.
     */
    fun toZeroId(currencyId: Int): Int = currencies.indexOfFirst { it.id == currencyId }

    /**
     * The id of the currency at this zero-based position.
     */
    fun toCurrencyId(position: Int): Int = currencies[position].id

    private fun restore(): List<Currency> {
        val json = sharedPreferences.getString(CURRENCIES_PREF, null) ?: return emptyList()
        return gson.fromJson<List<Currency>>(json, object : TypeToken<List<Currency>>() {}.type) ?: emptyList()
    }
}
