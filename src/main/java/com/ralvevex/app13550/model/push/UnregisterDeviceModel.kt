package com.ralvevex.app13550.model.push

/**
 * Body of POST Client/Logout: the device that stops receiving the client's pushes.
 */
class UnregisterDeviceModel(
        val deviceId: String
)
