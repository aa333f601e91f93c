package com.ralvevex.app13550.model.account

/**
 * One profile tab: categoryType is the tab index (it also indexes the tab titles and icons) and
 * counter the number of items in it.
 */
data class CategoryInformationModel(
        val categoryType: Int = 0,
        val counter: Int = 0
)
