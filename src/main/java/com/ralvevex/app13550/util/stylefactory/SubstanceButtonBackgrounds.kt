package com.ralvevex.app13550.util.stylefactory

import android.content.res.Resources
import android.graphics.drawable.StateListDrawable

import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient

/**
 * Receiver forms of the Substance button backgrounds in ButtonStyleFactory, for callers that
 * start from a Resources: `resources.substanceButtonBg(gradient)`.
 */
fun Resources.substanceButtonBg(gradient: BrandGradient): StateListDrawable =
        substanceButtonBg(this, gradient)

fun Resources.substanceButtonStrokeBg(gradient: BrandGradient): StateListDrawable =
        substanceButtonStrokeBg(this, gradient)
