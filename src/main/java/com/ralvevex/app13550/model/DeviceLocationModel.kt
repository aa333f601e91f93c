package com.ralvevex.app13550.model

/**
 * Body of PUT PushTracker/Location: the device's last known position.
 */
class DeviceLocationModel(
        val deviceId: String,
        val latitude: Double,
        val longitude: Double
)
