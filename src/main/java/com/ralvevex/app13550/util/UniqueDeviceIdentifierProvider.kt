package com.ralvevex.app13550.util

import android.content.Context
import java.util.UUID

private const val DEVICE_ID_PREFERENCES = "unique_device_identifier"
private const val DEVICE_ID_KEY = "device_id"

/**
 * An id made once per installation and kept in its own preferences file, so every call returns the
 * same value until the app data is cleared. (Not an extension of Context: Context has its own
 * getDeviceId() since API 34, which would win over an extension.)
 */
@Synchronized
fun getDeviceId(context: Context): String {
    val preferences = context.applicationContext.getSharedPreferences(DEVICE_ID_PREFERENCES, Context.MODE_PRIVATE)
    preferences.getString(DEVICE_ID_KEY, null)?.let { return it }
    val deviceId = UUID.randomUUID().toString()
    preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply()
    return deviceId
}
