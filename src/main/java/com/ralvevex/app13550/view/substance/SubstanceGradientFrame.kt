/*
 * Paints its own background with a brand gradient once setGradient is called; until then the
 * gradient is not applied.
 */
package com.ralvevex.app13550.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.util.extension.android.colorizeGradientView

/**
 * Root frame of the Substance account screens, filled with the brand gradient.
 */
class SubstanceGradientFrame @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The gradient runs diagonally from the top-left to the bottom-right corner.
     */
    fun setGradient(gradient: BrandGradient) {
        colorizeGradientView(gradient, GradientDrawable.Orientation.TL_BR)
    }
}
