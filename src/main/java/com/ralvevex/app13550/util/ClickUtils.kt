package com.ralvevex.app13550.util

import android.view.View

private const val CLICK_BLOCK_DURATION_MS = 1000L

/**
 * Disables the view for a second after a click, so a quick second tap does not fire the action
 * twice.
 */
fun View.preventMultipleClick() {
    isEnabled = false
    postDelayed({ isEnabled = true }, CLICK_BLOCK_DURATION_MS)
}

@JvmName("preventMultipleClickOn")
fun preventMultipleClick(view: View) = view.preventMultipleClick()
