/*
 * Checks connectivity through the active network info, and offers the interface cast of the
 * activity helper for any context.
 */
package com.ralvevex.app13550.util.extension.android

import android.content.Context
import android.net.ConnectivityManager

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // Returns false when there is no active network, and also when one exists but is not yet
    // connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

// Unchecked cast: the type is only verified where the result is used
@Suppress("UNCHECKED_CAST")
fun <T> Context.castActivity(castType: Class<T>): T =
        try {
            this as T
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity $this must implement ${castType.simpleName}")
        }
