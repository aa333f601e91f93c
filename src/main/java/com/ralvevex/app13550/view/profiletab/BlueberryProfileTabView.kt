/*
 * Blueberry-style profile tab that shows selection as a solid colored card. A selected tab gets
 * the brand color, or the style's blue when none is set, with a white icon, divider and text. A
 * default tab gets a white card with grey and dark blue-grey tones. Both states go through one
 * helper that recolors the card, the icon tint, the divider and both text views together. Gradient
 * backgrounds are not applied.
 */
package com.ralvevex.app13550.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.setBackgroundColorRes
import com.ralvevex.app13550.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    /**
     * Property initializers run after the base init has inflated profile_tab_blueberry, so these
     * lookups find the icon and divider views from that layout.
     */
    private var iconView: ImageView = findViewById(R.id.icon)
    private var dividerView: View = findViewById(R.id.divider)

    override fun setSelected() {
        // A brandColor of 0 counts as unset and falls back to the style's blue.
        val backgroundColor = if (brandColor != 0) brandColor else ContextCompat.getColor(context, R.color.blueberry_blue_color)
        initViews(backgroundColor, android.R.color.white, android.R.color.white,
                android.R.color.white)
    }

    override fun setDefault() {
        val backgroundColor = ContextCompat.getColor(context, android.R.color.white)
        initViews(backgroundColor, R.color.text_blue_grey_2, R.color.background_light_gray,
                R.color.text_dark_blue_grey)
    }

    /**
     * The background arrives as an already resolved color int. The icon, divider and text colors
     * arrive as color resource ids, which are resolved here or by the extension helpers.
     */
    private fun initViews(@ColorInt backgroundColor: Int, @ColorRes iconColorRes: Int,
                          @ColorRes dividerColorRes: Int, @ColorRes textColorRes: Int) {

        root.setCardBackgroundColor(backgroundColor)

        val drawable = iconView.drawable
        drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))

        dividerView.setBackgroundColorRes(dividerColorRes)
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setIcon(iconId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // This style uses no gradient background.
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_tab_blueberry
    }
}
