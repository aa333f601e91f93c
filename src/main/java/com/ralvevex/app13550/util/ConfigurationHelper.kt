/*
 * Runs the given action only when checkedValue is true.
 */
package com.ralvevex.app13550.util

fun checkConfiguration(checkedValue: Boolean, action: () -> Unit): Unit {
    if (checkedValue) {
        action()
    }
}
