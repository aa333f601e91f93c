/*
 * Substance-style profile tab that has no icon and draws its card from the brand gradient, running
 * top-left to bottom-right. Selection toggles the card's selected state. It also switches the
 * title and counter text between the style's dark color when selected and white otherwise.
 */
package com.ralvevex.app13550.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.util.extension.android.setTextColorRes
import com.ralvevex.app13550.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(isSelected: Boolean, @ColorRes textColorRes: Int) {
        // Selection is shown through the card's selected state rather than by painting a color
        // here, so the gradient background set by setCardGradientBackground stays in place.
        root.isSelected = isSelected
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setIcon(iconId: Int) {
        // This style shows no icon.
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        root.background = substanceTabViewBg(resources, brandGradient,
                GradientDrawable.Orientation.TL_BR)
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_tab_substance
    }
}
