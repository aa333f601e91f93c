package com.ralvevex.app13550.util

/**
 * The action runs only when checkedValue is true. Otherwise nothing happens.
 */
fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit): Unit {
    if (checkedValue) {
        performerTrue()
    }
}
