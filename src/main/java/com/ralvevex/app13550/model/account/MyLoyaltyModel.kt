/*
 * The client's loyalty discount as two display strings, empty by default.
 */
package com.ralvevex.app13550.model.account

data class MyLoyaltyModel(
        val discountDescription: String = "",
        val discountValue: String = ""
)
