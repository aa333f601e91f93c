/*
 * Tracks delegates whose values have been computed. reset resets each one under the list's lock
 * and empties the list, so a delegate rejoins only when it is read again.
 */
package com.ralvevex.app13550.util

import java.util.LinkedList

class ResettableLazyManager {

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            managedDelegates.forEach { it.reset() }
            managedDelegates.clear()
        }
    }

    val managedDelegates: LinkedList<Resettable> = LinkedList<Resettable>()
}
