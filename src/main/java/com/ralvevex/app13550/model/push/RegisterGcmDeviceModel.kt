package com.ralvevex.app13550.model.push

/**
 * Body of PUT Client/DeviceToken: binds the device's Firebase token to the signed-in client.
 */
class RegisterGcmDeviceModel(
        val token: String,
        val deviceId: String
)
