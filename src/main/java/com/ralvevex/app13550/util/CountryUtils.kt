package com.ralvevex.app13550.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Every ISO 3166 country known to java.util.Locale: two-letter code to name in the default locale,
 * ordered by name.
 */
fun getCountries(): Map<String, String> =
    Locale.getISOCountries()
        .associateWith { Locale("", it).displayCountry }
        .toList()
        .sortedBy { it.second }
        .toMap(LinkedHashMap())

/**
 * The two-letter code of a country name from getCountries, ignoring case; null for an unknown name.
 */
fun getCountryCode(countryName: String): String? =
    getCountries().entries.firstOrNull { it.value.equals(countryName, ignoreCase = true) }?.key

/**
 * The country's name in the default locale for a two-letter code; null for a missing or unknown
 * code.
 */
fun String?.getCountryName(): String? {
    if (this.isNullOrEmpty()) return null
    val code = toUpperCase(Locale.ROOT)
    return if (Locale.getISOCountries().contains(code)) Locale("", code).displayCountry else null
}

@JvmName("getCountryNameOf")
fun getCountryName(countryCode: String?): String? = countryCode.getCountryName()

/**
 * The user's country code: from the SIM, then the mobile network, then the default locale.
 */
fun getUserCountry(context: Context): String? {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val candidates = listOf(telephonyManager?.simCountryIso, telephonyManager?.networkCountryIso, Locale.getDefault().country)
    return candidates.firstOrNull { !it.isNullOrEmpty() }?.toUpperCase(Locale.ROOT)
}
