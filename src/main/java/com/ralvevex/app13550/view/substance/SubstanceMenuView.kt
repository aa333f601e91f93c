/*
 * Builds in code a horizontal chip of a 16 dp icon and a 14 sp black label on a white rounded
 * background. setIcon and setText fill it from resources and can be called in either order.
 */
package com.ralvevex.app13550.view.substance

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A small Substance menu entry: an icon followed by a label, shown as a rounded white chip (for
 * example the "Edit" action next to a selected chat message).
 */
class SubstanceMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconIv = ImageView(context)
    private val textTv = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        val padding = (PADDING_DP * density).toInt()
        // Horizontal padding is twice the vertical: at density 2.0, 6 dp gives 12 px top and
        // bottom and 24 px left and right.
        setPadding(padding * 2, padding, padding * 2, padding)
        // A new drawable is created for each chip, so the shape and colour are not shared between
        // instances.
        background = android.graphics.drawable.GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = CORNER_RADIUS_DP * density
        }
        // Being clickable, the chip takes touch events even before a click listener is set.
        isClickable = true

        val iconSize = (ICON_SIZE_DP * density).toInt()
        addView(iconIv, LayoutParams(iconSize, iconSize))
        textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        textTv.setTextColor(Color.BLACK)
        addView(textTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // The gap after the icon reuses the vertical padding, 6 dp.
            marginStart = padding
        })
    }

    fun setText(@StringRes textId: Int) {
        textTv.setText(textId)
    }

    fun setIcon(@DrawableRes iconId: Int) {
        iconIv.setImageResource(iconId)
    }

    companion object {
        private const val PADDING_DP = 6f
        private const val ICON_SIZE_DP = 16f
        private const val CORNER_RADIUS_DP = 16f
        private const val TEXT_SIZE_SP = 14f
    }
}
