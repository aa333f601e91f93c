package com.ralvevex.app13550.model.settings.menu

import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.util.parseColor

/**
 * The menu config (GET Config/Menu): drawer style, configured sections and brand colours. The
 * colours are "#rrggbb" strings; the first one is the brand colour.
 */
data class MenuConfig(
        val menuType: MenuType = MenuType.ESSENTIAL,
        val navigationItems: List<NavigationItem> = emptyList(),
        val appColors: List<String> = emptyList(),
        val isProfileAvailable: Boolean = false
) {

    /**
     * The brand colour as a colour int. Throws when the config has no colours.
     */
    fun parsedColor(): Int = parseColor(appColors.first())

    fun gradient(): BrandGradient = BrandGradient(appColors.map { parseColor(it) })
}
