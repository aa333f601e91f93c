package com.ralvevex.app13550.model.about.appdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One contact section of the About us screen: its title and icon resources and the lines it lists.
 */
data class AppDataModel(
        @StringRes val sectionTitleId: Int,
        @DrawableRes val sectionLogoId: Int,
        val dataList: List<String>,
        val sectionType: SectionType
)
