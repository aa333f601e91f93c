package com.ralvevex.app13550.model

/**
 * Something whose price is a total over a quantity, per currency.
 */
interface TotalPriceable {

    fun totalPrice(currencyId: Int): Double
}
