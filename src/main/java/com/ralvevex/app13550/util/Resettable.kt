/*
 * Contract for objects that can drop their state on request, as ResettableLazyManager asks.
 */
package com.ralvevex.app13550.util

interface Resettable {
    fun reset()
}
