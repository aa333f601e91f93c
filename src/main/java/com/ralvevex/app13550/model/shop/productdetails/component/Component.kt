package com.ralvevex.app13550.model.shop.productdetails.component

import com.ralvevex.app13550.model.Priceable
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import com.ralvevex.app13550.model.tool.ShopPriceExtractor

/**
 * A sub-product (ingredient) that can be added to a product. componentQuantity, when set, caps
 * how many units may be picked. The picked units are counted as free or paid, and isFree says
 * whether the component is currently offered for free; these three are kept outside the
 * constructor, so equality ignores them.
 */
data class Component(
    val productId: Int = 0,
    val productName: String = "",
    val prices: List<Price> = emptyList(),
    val files: ArrayList<GeekFile>? = null,
    val componentQuantity: Int? = null
) : Priceable {

    var selectedFreeCount: Int = 0
    var selectedNotFreeCount: Int = 0
    var isFree: Boolean = false

    /**
     * The unit price in the currency, or 0.0 while the component is offered for free.
     */
    override fun price(currencyId: Int): Double = if (isFree) 0.0 else regularPrice(currencyId)

    /**
     * The unit price in the currency, whatever the free state.
     */
    fun regularPrice(currencyId: Int): Double = ShopPriceExtractor.extract(prices, currencyId)

    // Components carry no discount of their own.
    override fun isDiscount(): Boolean = false

    override fun discount(): Float = 0.0F

    override fun discountedPrice(currencyId: Int): Double = price(currencyId)
}
