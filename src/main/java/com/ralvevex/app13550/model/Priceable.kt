package com.ralvevex.app13550.model

import com.ralvevex.app13550.model.shop.Discountable

/**
 * Something with a regular price per currency. Extending Discountable makes the
 * formatPrice(Currency, Priceable) overload the more specific one, so a Priceable passed to
 * formatPrice shows its regular price; cast to Discountable to show the discounted one.
 */
interface Priceable : Discountable {

    fun price(currencyId: Int): Double
}
