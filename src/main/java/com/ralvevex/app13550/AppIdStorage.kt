package com.ralvevex.app13550

/**
 * The app id sent with every API call. It falls back to the built-in one until an id is stored
 * (the admin preview stores one, which also turns on "Back to admin").
 */
interface AppIdStorage {
    val appId: Int
    fun isStored(): Boolean
    fun store(appId: Int)
}
