/*
 * Tints drawables in place with a colour.
 */
@file:JvmName("DrawableKt")

package com.ralvevex.app13550.util.extension.android

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

fun Drawable.colorizeDrawable(@ColorInt color: Int) {
    // mutate gives this drawable its own state, so the filter does not reach other drawables
    // loaded from the same resource. SRC_IN keeps the shape's alpha and replaces its colour.
    mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun Drawable.colorizeBackgroundDrawableStroke(@ColorInt color: Int) {
    // Throws ClassCastException unless the drawable is a GradientDrawable. The stroke width is 2
    // pixels.
    val gradientDrawable = this as GradientDrawable
    gradientDrawable.mutate()
    gradientDrawable.setStroke(2, color)
}
