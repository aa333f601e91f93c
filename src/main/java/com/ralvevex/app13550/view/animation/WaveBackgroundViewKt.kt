@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.app13550.view.animation

// Fractions of the view width
internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, 0.19f, 0.330f)
/**
 * Same values in reverse order, so the top edge bends instead of the bottom.
 */
internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.330f, 0.19f, 0f, 0f)

/**
 * Must stay below 1, or the divisor in cutoffFunction becomes zero.
 */
const val ALPHA_FUNCTION_THRESHOLD = 0.9f

// Function which graph begins from zero and take the maximum value (1) when argument tends to 1
fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD) =
        if (offset < threshold) 0f else (offset - threshold) / (1 - threshold)
