/*
 * Turns prices into display strings made of the currency's native symbol followed by the amount
 * with exactly two decimals, rounded half up. Each overload reads the price for the currency's id
 * from its model object. It returns an empty string when the discountable is null or the currency
 * fails the null check.
 */
package com.ralvevex.app13550.util

import com.ralvevex.app13550.model.Priceable
import com.ralvevex.app13550.model.TotalPriceable
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.Discountable
import java.math.RoundingMode
import java.text.DecimalFormat

fun formatPrice(currency: Currency, priceable: Priceable): String = if (isCurrencyValid(currency)) getFormattedPrice(currency, priceable.price(currency.id)) else ""
fun formatPrice(currency: Currency, discountable: Discountable?): String = if (isCurrencyValid(currency) && discountable != null) getFormattedPrice(currency, discountable.discountedPrice(currency.id)) else ""
fun formatPrice(currency: Currency, discountable: TotalPriceable): String = if (isCurrencyValid(currency)) getFormattedPrice(currency, discountable.totalPrice(currency.id)) else ""
fun formatPrice(currency: Currency, price: Double): String = if (isCurrencyValid(currency)) getFormattedPrice(currency, price) else ""
fun formatDiscountedPrice(currency: Currency, price: Double): String = if (isCurrencyValid(currency)) getFormattedDiscountedPrice(currency, price) else ""

private fun getFormattedPrice(currency: Currency, price: Double) = "${currency.symbolNative}${priceFormat.format(price)}"
/**
 * The discounted form adds a leading minus and spaces. For example, 3.456 gives "- ", the symbol,
 * then " 3.46".
 */
private fun getFormattedDiscountedPrice(currency: Currency, price: Double) = "- ${currency.symbolNative} ${priceFormat.format(price)}"

private fun isCurrencyValid(currency: Currency?) = currency != null

/**
 * The pattern has no grouping, so 1234.5 becomes "1234.50". The decimal separator follows the
 * default locale.
 */
private val priceFormat = DecimalFormat("0.00").apply { roundingMode = RoundingMode.HALF_UP }
