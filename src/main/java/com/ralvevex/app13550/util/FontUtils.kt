/*
 * Turns a font weight, given by name or as a number, into one of the system sans-serif faces and
 * sets it on a text view. Names become numbers through weightByName, and the number then picks a
 * face by range.
 */
package com.ralvevex.app13550.util

import android.graphics.Typeface
import android.widget.TextView
import java.util.Locale

private const val FAMILY_THIN = "sans-serif-thin"
private const val FAMILY_LIGHT = "sans-serif-light"
private const val FAMILY_REGULAR = "sans-serif"
private const val FAMILY_MEDIUM = "sans-serif-medium"
private const val FAMILY_BLACK = "sans-serif-black"

/**
 * Sets the system sans-serif face matching a font weight given by name ("light", "medium",
 * "bold"...) or as a number from 100 to 900. An unknown weight gives the regular face.
 */
fun applyFontToTextView(textView: TextView, fontWeight: String) {
    val weight = fontWeight.trim().toLowerCase(Locale.ROOT)
    // A number is used as it stands; a name goes through weightByName. For example, "600" and
    // "semibold" both give the bold regular face, while "-5" or "1000" fall outside every range
    // and give the black face.
    val typeface = when (weight.toIntOrNull() ?: weightByName(weight)) {
        in 0..150 -> Typeface.create(FAMILY_THIN, Typeface.NORMAL)
        in 151..350 -> Typeface.create(FAMILY_LIGHT, Typeface.NORMAL)
        in 351..450 -> Typeface.create(FAMILY_REGULAR, Typeface.NORMAL)
        in 451..550 -> Typeface.create(FAMILY_MEDIUM, Typeface.NORMAL)
        in 551..850 -> Typeface.create(FAMILY_REGULAR, Typeface.BOLD)
        else -> Typeface.create(FAMILY_BLACK, Typeface.NORMAL)
    }
    textView.typeface = typeface
}

/**
 * Any unrecognised name, including an empty one, maps to 400, which selects the regular face.
 */
private fun weightByName(name: String): Int = when (name) {
    "thin", "hairline" -> 100
    "extralight", "extra-light", "ultralight" -> 200
    "light" -> 300
    "medium" -> 500
    "semibold", "semi-bold", "demibold" -> 600
    "bold" -> 700
    "extrabold", "extra-bold", "ultrabold" -> 800
    "black", "heavy" -> 900
    else -> 400
}
