package com.ralvevex.app13550.model.settings

/**
 * A currency the app accepts. Prices are kept per currency id; symbolNative is written before a
 * formatted price and code is the ISO code.
 */
data class Currency(
        val id: Int = 0,
        val code: String = "",
        val symbolNative: String = ""
)
