/*
 * Turns a "#"-prefixed color string into a color int and falls back to light gray without the
 * prefix. A four-character value repeats its digits, so "#1a2" becomes "#1a21a2".
 */
package com.ralvevex.app13550.util

import android.graphics.Color

private const val PREFIX = "#"

fun parseColor(color: String): Int {
    if (!color.startsWith(PREFIX)) {
        return Color.LTGRAY
    }
    return if (color.length == 4) Color.parseColor(getNewColor(color)) else Color.parseColor(color)
}

private fun getNewColor(color: String): String = color + color.replace(PREFIX, "")
