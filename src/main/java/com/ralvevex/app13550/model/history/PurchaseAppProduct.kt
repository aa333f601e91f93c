package com.ralvevex.app13550.model.history

import com.ralvevex.app13550.model.settings.Currency

/**
 * A product line of a past purchase; its components are lines of the same shape. Callers read it
 * through the get functions.
 */
class PurchaseAppProduct(
    private val name: String? = null,
    private val imageName: String? = null,
    private val currency: Currency = Currency(),
    private val price: Double = 0.0,
    private val priceWithDiscount: Double = 0.0,
    private val amount: Int = 0,
    private val productComponents: List<PurchaseAppProduct>? = null
) {

    fun getName(): String? = name

    fun getImageName(): String? = imageName

    fun getCurrency(): Currency = currency

    fun getPrice(): Double = price

    fun getPriceWithDiscount(): Double = priceWithDiscount

    fun getAmount(): Int = amount

    fun getProductComponents(): List<PurchaseAppProduct>? = productComponents
}
