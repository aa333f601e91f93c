/*
 * Exposes one Boolean query reporting whether the drawer is enabled.
 */
package com.ralvevex.app13550.fragment.interfaces

interface OnDrawerOptionEnabled {
    fun isDrawerEnabled(): Boolean
}
