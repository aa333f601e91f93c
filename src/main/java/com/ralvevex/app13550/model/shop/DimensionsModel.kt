package com.ralvevex.app13550.model.shop

import com.ralvevex.app13550.model.shop.productdetails.option.Option

/**
 * One option group of a product (e.g. "Size") with the options offered in it.
 */
data class DimensionsModel(
    val title: String = "",
    val options: List<Option> = emptyList()
)
