package com.ralvevex.app13550.model.settings.brandgradient

/**
 * The colours in the form GradientDrawable takes them. Empty when the menu config has no colours.
 */
fun BrandGradient.colors(): IntArray = gradientColors.toIntArray()
